/*
 * Fades players who have the invisibility power out and back in on the client. Each player render
 * eases a per-player opacity toward 0 or 1. Until that opacity is back at full, the renderer's
 * shadow radius is zeroed. With the power active the render is cancelled once opacity is at most
 * 0.94. Otherwise a dissolved copy of the skin is swapped into the texture manager's map under the
 * skin's own location for that one render, and the post-render handler flushes and undoes the
 * swap. After the entity pass, every shadow radius and entity flag saved during the frame is put
 * back.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class InvisibilityVisualRenderer {
	/**
	 * Eased opacity per player UUID, 1 when absent, kept across frames so a fade continues where
	 * it left off.
	 */
	private static final Map<UUID, Float> OPACITY = new HashMap<>();
	/**
	 * Last dissolved skin built per entity id, reused while the source location and quantized
	 * opacity still match.
	 */
	private static final Map<Integer, TextureState> TEXTURES = new HashMap<>();
	/**
	 * Swaps installed by the pre-render handler and undone by the post-render handler for the same
	 * entity id.
	 */
	private static final Map<Integer, ActiveSwap> ACTIVE_SWAPS = new HashMap<>();
	/**
	 * Radius each renderer had before it was zeroed; one renderer can draw several players, so
	 * only the first saved value is kept.
	 */
	private static final Map<EntityRenderer<?>, Float> OLD_SHADOWS = new HashMap<>();
	private static final Map<Integer, Boolean> OLD_INVISIBLE_FLAGS = new HashMap<>();
	/**
	 * Gives each registered dissolved texture a distinct location, even for the same entity.
	 */
	private static final AtomicInteger TEXTURE_COUNTER = new AtomicInteger();
	private static Field shadowRadiusField;
	private static Field textureMapField;

	@SubscribeEvent
	public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
		boolean active = isInvisibilityActive(event);
		// Starting from 1 with the power active, one step gives 0.78, which is at most 0.94, so
		// the render is cancelled below.
		float opacity = updateOpacity(event.getEntity().m_20148_(), active);
		// Once the power ends, opacity climbs until it snaps to exactly 1; only then is the shadow
		// put back and the player drawn untouched.
		if (!active && opacity >= 0.995F) {
			restoreShadow(event.getRenderer());
			return;
		}

		removeShadow(event);

		if (active)
			hideVanillaShadowForFrame(event.getEntity());

		if (active && opacity <= 0.94F) {
			event.setCanceled(true);
			return;
		}

		// The dissolved copy is built from the skin this renderer binds and installed under that
		// same location, so the renderer picks it up unchanged.
		ResourceLocation originalTexture = event.getRenderer().m_5478_((AbstractClientPlayer) event.getEntity());
		TextureState texture = textureFor(event.getEntity().m_19879_(), originalTexture, opacity);
		if (texture != null)
			installTemporaryTexture(event.getEntity().m_19879_(), originalTexture, texture.texture);
	}

	private static boolean isInvisibilityActive(RenderPlayerEvent.Pre event) {
		UUID playerId = event.getEntity().m_20148_();

		// For the local player the HUD's active power state is checked first;
		// everyone else relies on the synced power data.
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ != null
				&& minecraft.f_91074_.m_20148_().equals(playerId)
				&& AbilityHudClient.hasActivePower("invisibility"))
			return true;

		return HeroCosmeticRenderer.hasSyncedPower(playerId, "invisibility");
	}

	@SubscribeEvent
	public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
		ActiveSwap swap = ACTIVE_SWAPS.get(event.getEntity().m_19879_());
		// The vertices of this render are still queued; ending the batch for the original location
		// draws them while the dissolved texture is mapped, before the restore below puts the
		// original back.
		if (swap != null
				&& event.getMultiBufferSource() instanceof MultiBufferSource.BufferSource bufferSource)
			bufferSource.m_109912_(RenderType.m_110458_(swap.originalTexture));
		restoreTemporaryTexture(event.getEntity().m_19879_());
	}

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		// Runs once per frame after the entity pass, undoing every shadow and flag change made
		// during it.
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
			restoreAllShadows();
			restoreAllVanillaInvisibility();
		}
	}

	/**
	 * Moves 22% of the remaining distance per call and snaps within 0.025. Fading in from 0: 0.22,
	 * then 0.22 + 0.78 × 0.22 ≈ 0.39, and so on until a value above 0.975 becomes exactly 1.
	 */
	private static float updateOpacity(UUID playerId, boolean active) {
		float current = OPACITY.getOrDefault(playerId, 1f);
		float target = active ? 0f : 1f;
		float next = current + (target - current) * 0.22f;
		if (Math.abs(next - target) < 0.025f)
			next = target;
		OPACITY.put(playerId, next);
		return next;
	}

	private static TextureState textureFor(int entityId, ResourceLocation originalTexture, float opacity) {
		// Rounds to steps of 0.05, so a new texture is built only when the step changes; for
		// example 0.3916 × 20 = 7.832 rounds to 8, giving 0.40.
		float quantized = Math.round(opacity * 20f) / 20f;
		TextureState state = TEXTURES.get(entityId);
		if (state != null && state.originalTexture.equals(originalTexture)
				&& Math.abs(state.opacity - quantized) < 0.001f)
			return state;

		NativeImage base = loadTexturePixels(originalTexture);
		// Null tells the caller to leave the skin as it is; the read image is closed first.
		if (!SkinTexturePixels.isSkinLike(base)) {
			if (base != null)
				base.close();
			return null;
		}
		NativeImage faded = copyImage(base);
		base.close();
		applyOpacityDissolve(faded, quantized);
		DynamicTexture dynamicTexture = new DynamicTexture(faded);
		// The counter suffix gives each rebuild a new location, so the previous texture can be
		// released by its own location without touching the new one.
		ResourceLocation location = Minecraft.m_91087_().m_91097_()
				.m_118490_("boys_invisibility_" + entityId + "_" + TEXTURE_COUNTER.incrementAndGet(), dynamicTexture);
		dynamicTexture.m_117985_();
		state = new TextureState(originalTexture, dynamicTexture, location, quantized);
		TextureState replaced = TEXTURES.put(entityId, state);
		// The texture of the previous step is no longer used, so it is released.
		if (replaced != null)
			Minecraft.m_91087_().m_91097_().m_118513_(replaced.location);
		return state;
	}

	/**
	 * Pixels whose fixed order value exceeds opacity × 10,000 become fully transparent, and the
	 * rest keep their color with alpha scaled by opacity. At 0.40 the threshold is 4000, and an
	 * alpha of 255 becomes 102. Because each pixel's order never changes, a pixel kept at one step
	 * is kept at every higher step.
	 */
	private static void applyOpacityDissolve(NativeImage image, float opacity) {
		int threshold = Math.round(opacity * 10_000f);
		for (int y = 0; y < image.m_85084_(); y++) {
			for (int x = 0; x < image.m_84982_(); x++) {
				int color = image.m_84985_(x, y);
				int alpha = color >> 24 & 0xFF;
				if (pixelOrder(x, y) > threshold)
					alpha = 0;
				else
					alpha = Math.round(alpha * opacity);
				// Only the top byte is replaced; the lower 24 color bits are kept.
				image.m_84988_(x, y, alpha << 24 | (color & 0x00FFFFFF));
			}
		}
	}

	/**
	 * Mixes the coordinates into a fixed value per pixel; floorMod keeps the result in 0..9999
	 * even for a negative int, matching the threshold range.
	 */
	private static int pixelOrder(int x, int y) {
		int value = x * 73_428_767 ^ y * 91_227_133;
		value ^= value >>> 13;
		value *= 1_274_126_177;
		value ^= value >>> 16;
		return Math.floorMod(value, 10_000);
	}

	private static void removeShadow(RenderPlayerEvent.Pre event) {
		try {
			Field field = shadowRadiusField();
			EntityRenderer<?> renderer = event.getRenderer();
			// putIfAbsent keeps the real radius, since on later frames the field already reads 0;
			// any reflection failure leaves the shadow as it is.
			OLD_SHADOWS.putIfAbsent(renderer, field.getFloat(renderer));
			field.setFloat(renderer, 0f);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	private static void restoreShadow(EntityRenderer<?> renderer) {
		// Does nothing unless a radius was saved for this renderer.
		Float oldShadow = OLD_SHADOWS.remove(renderer);
		if (oldShadow == null)
			return;
		try {
			shadowRadiusField().setFloat(renderer, oldShadow);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	private static void restoreAllShadows() {
		if (OLD_SHADOWS.isEmpty())
			return;
		try {
			Field field = shadowRadiusField();
			for (Map.Entry<EntityRenderer<?>, Float> entry : OLD_SHADOWS.entrySet())
				field.setFloat(entry.getKey(), entry.getValue());
		} catch (ReflectiveOperationException ignored) {
		}
		// Cleared even when reflection fails, so old values are not applied again on a later
		// frame.
		OLD_SHADOWS.clear();
	}

	private static void hideVanillaShadowForFrame(Entity entity) {
		// Saved once per frame, so the value restored is the one from before this handler changed
		// it.
		OLD_INVISIBLE_FLAGS.putIfAbsent(entity.m_19879_(), entity.m_20145_());
		// The original flag is restored once entity rendering has finished.
		if (!entity.m_20145_())
			entity.m_6842_(true);
	}

	private static void restoreAllVanillaInvisibility() {
		if (OLD_INVISIBLE_FLAGS.isEmpty())
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ != null) {
			for (Map.Entry<Integer, Boolean> entry : OLD_INVISIBLE_FLAGS.entrySet()) {
				// Entities are looked up again by id; ones no longer in the level are skipped.
				Entity entity = minecraft.f_91073_.m_6815_(entry.getKey());
				if (entity != null)
					entity.m_6842_(entry.getValue());
			}
		}
		OLD_INVISIBLE_FLAGS.clear();
	}

	/**
	 * Looked up once and cached; a failed lookup propagates to the callers, which ignore it.
	 */
	private static Field shadowRadiusField() throws NoSuchFieldException {
		if (shadowRadiusField == null) {
			shadowRadiusField = findField(EntityRenderer.class, "shadowRadius", "f_114477_", "d");
			shadowRadiusField.setAccessible(true);
		}
		return shadowRadiusField;
	}

	private static NativeImage loadTexturePixels(ResourceLocation texture) {
		return SkinTexturePixels.read(texture);
	}

	private static void installTemporaryTexture(int entityId, ResourceLocation originalTexture,
			DynamicTexture invisibleTexture) {
		// Any failure is ignored, and the player then renders with the normal skin.
		try {
			Minecraft minecraft = Minecraft.m_91087_();
			AbstractTexture original = minecraft.m_91097_().m_118506_(originalTexture);
			Map<ResourceLocation, AbstractTexture> textureMap = (Map<ResourceLocation, AbstractTexture>) getTextureMapField()
					.get(minecraft.m_91097_());
			// Recorded before the map entry is overwritten, so the texture registered under the
			// skin location can be put back after the render.
			ACTIVE_SWAPS.put(entityId, new ActiveSwap(originalTexture, original));
			textureMap.put(originalTexture, invisibleTexture);
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	private static void restoreTemporaryTexture(int entityId) {
		// Removing the entry makes a second call for the same entity a no-op.
		ActiveSwap swap = ACTIVE_SWAPS.remove(entityId);
		if (swap == null)
			return;
		try {
			Map<ResourceLocation, AbstractTexture> textureMap = (Map<ResourceLocation, AbstractTexture>) getTextureMapField()
					.get(Minecraft.m_91087_().m_91097_());
			textureMap.put(swap.originalTexture, swap.original);
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	private static Field getTextureMapField() throws NoSuchFieldException {
		if (textureMapField == null) {
			// Searched on the texture manager's runtime class and cached after the first success.
			textureMapField = findField(Minecraft.m_91087_().m_91097_().getClass(), "byPath", "f_118468_");
			textureMapField.setAccessible(true);
		}
		return textureMapField;
	}

	/**
	 * Returns the first declared field matching the names in order; if none exists, the exception
	 * names the class.
	 */
	private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
		for (String name : names) {
			try {
				return owner.getDeclaredField(name);
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(owner.getName());
	}

	private static NativeImage copyImage(NativeImage image) {
		return SkinTexturePixels.copyImage(image);
	}

	/**
	 * Cache entry for one entity: source skin location, dissolved texture, its registered location
	 * and the quantized opacity it was built for.
	 */
	private record TextureState(ResourceLocation originalTexture, DynamicTexture texture, ResourceLocation location, float opacity) {
	}

	private record ActiveSwap(ResourceLocation originalTexture, AbstractTexture original) {
	}
}
