package net.mcreator.boys.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side only. Registers the HUD keybinds and listens for presses.
 */
@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class HeroHudKeyHandler {

    /**
     * Defaults to H and shares the "boys" key category.
     */
    public static final KeyMapping TOGGLE_HUD = new KeyMapping(
            "key.boys.toggle_hero_hud", // translation key
            InputConstants.KEY_H,
            "key.categories.boys"       // shared keybind category
    );

    /**
     * Key mappings register on the MOD bus, unlike the tick listener on the outer class.
     */
    @Mod.EventBusSubscriber(modid = "boys", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Registration {
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(TOGGLE_HUD);
            event.register(IMPACT_CHARGE);
        }
    }

    /** Checked once per client tick; consumes the press so holding the key doesn't spam. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Don't steal input while a menu/chat screen is open.
        if (mc.f_91080_ != null) return;
        // The loop drains every queued click, so each press toggles exactly once.
        while (TOGGLE_HUD.m_90859_()) {
            AbilityHudClient.toggleHud();
        }
    }

    /**
     * Impact charge key, bound to the right mouse button by default.
     */
    public static final KeyMapping IMPACT_CHARGE = new KeyMapping(
            "key.boys.impact_charge",
            InputConstants.Type.MOUSE,
            InputConstants.MOUSE_BUTTON_RIGHT,
            "key.categories.boys"
    );

}
