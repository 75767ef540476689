/*
 * Opens the hero menu screen on the client's main thread, so callers on other threads can use it
 * safely.
 */
package net.mcreator.boys.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HeroMenuClient {
    public static void open(boolean adminProfile) {
        Minecraft.m_91087_().execute(() -> Minecraft.m_91087_().m_91152_(new HeroMenuScreen(adminProfile)));
    }
}
