/*
 * Replaces the model inside both player skin renderers with a LaserAwarePlayerModel while renderer
 * layers are set up on the mod bus. Each model is built from the baked layer for its skin and
 * written into the renderer's model field by reflection. A missing renderer is skipped, and a
 * failed write is logged and leaves the original model in place.
 */
package net.mcreator.boys.client;

import java.lang.reflect.Field;

import net.mcreator.boys.BoysMod;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LaserAwarePlayerModelInstaller {
	/**
	 * Cached once found and shared by both installs.
	 */
	private static Field modelField;

	@SubscribeEvent
	public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
		install(event, "default", ModelLayers.f_171162_, false);
		install(event, "slim", ModelLayers.f_171166_, true);
	}

	private static void install(EntityRenderersEvent.AddLayers event, String skinName, ModelLayerLocation layer,
			boolean slim) {
		PlayerRenderer renderer = event.getSkin(skinName);
		// Absent skin renderers are skipped without a warning.
		if (renderer == null) return;
		LaserAwarePlayerModel model = new LaserAwarePlayerModel(event.getEntityModels().m_171103_(layer), slim);
		// A failure logs twice: once with the exception in setModel and once naming the skin.
		if (!setModel(renderer, model)) {
			BoysMod.LOGGER.warn("Could not install laser-aware player model for {} skin", skinName);
		}
	}

	private static boolean setModel(PlayerRenderer renderer, PlayerModel<AbstractClientPlayer> model) {
		try {
			modelField().set(renderer, model);
			return true;
		} catch (ReflectiveOperationException exception) {
			BoysMod.LOGGER.warn("Failed to replace player model for laser animations", exception);
			return false;
		}
	}

	/**
	 * Tries each candidate name on LivingEntityRenderer in order and caches the first found; if
	 * none matches, the exception reaches setModel.
	 */
	private static Field modelField() throws NoSuchFieldException {
		if (modelField != null) return modelField;
		for (String name : new String[]{"model", "f_115290_"}) {
			try {
				Field field = LivingEntityRenderer.class.getDeclaredField(name);
				field.setAccessible(true);
				modelField = field;
				return field;
			} catch (NoSuchFieldException ignored) { }
		}
		throw new NoSuchFieldException("LivingEntityRenderer model field");
	}
}
