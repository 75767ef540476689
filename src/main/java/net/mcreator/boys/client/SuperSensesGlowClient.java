/*
 * Highlights chosen entities for the local view with a coloured outline that shows through blocks,
 * for a limited number of game ticks. show records entity ids with an expiry tick in LOCAL_GLOWS,
 * and onClientTick drops entries that expire, can no longer be resolved or fail m_6084_; it clears
 * everything when f_91073_ is null. Each frame works in two stages that share the
 * renderedOutlineMask flag. AFTER_ENTITIES draws the tracked entities into the outline buffer, and
 * AFTER_LEVEL then runs the level renderer's entityEffect post chain, found by reflection, only if
 * the first stage drew something.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class SuperSensesGlowClient {
	/**
	 * Keyed by entity id, so showing an entity again replaces its expiry instead of adding a
	 * second entry.
	 */
	private static final Map<Integer, LocalGlow> LOCAL_GLOWS = new HashMap<>();
	private static final int MAX_GLOWS = 96;
	private static final int MAX_RENDERED_PER_FRAME = 48;
	private static Field entityEffectField;
	private static boolean renderedOutlineMask;

	/**
	 * Expiry is the current game time plus at least one tick: at time 1000, a duration of 0 or 1
	 * gives 1001, and the tick sweep at 1001 removes the entry. MAX_GLOWS limits only the ids
	 * accepted in this call. Ids that resolve to nothing or fail m_6084_ are skipped and not
	 * counted.
	 */
	public static void show(int[] entityIds, int durationTicks) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || entityIds == null) {
			return;
		}
		int expiresAt = currentGameTime(minecraft) + Math.max(1, durationTicks);
		int added = 0;
		for (int entityId : entityIds) {
			if (added >= MAX_GLOWS) {
				break;
			}
			Entity entity = minecraft.f_91073_.m_6815_(entityId);
			if (entity != null && entity.m_6084_()) {
				LOCAL_GLOWS.put(entityId, new LocalGlow(expiresAt));
				added++;
			}
		}
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (LOCAL_GLOWS.isEmpty()) {
			return;
		}
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
			renderOutlineMask(event);
		} else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
			renderOutlineResult(event);
		}
	}

	private static void renderOutlineMask(RenderLevelStageEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !minecraft.f_91060_.m_109817_()) {
			return;
		}
		OutlineBufferSource outline = minecraft.m_91269_().m_110109_();
		outline.m_109929_(80, 232, 255, 255);
		PoseStack poseStack = event.getPoseStack();
		Vec3 camera = event.getCamera().m_90583_();
		float partialTick = event.getPartialTick();
		// With depth testing and depth writes turned off, silhouettes are drawn even behind
		// blocks. Both are restored after the loop.
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		int rendered = 0;
		for (Integer entityId : LOCAL_GLOWS.keySet()) {
			// At most MAX_RENDERED_PER_FRAME entities are drawn per frame, and which ones follows
			// HashMap iteration order.
			if (rendered >= MAX_RENDERED_PER_FRAME) {
				break;
			}
			Entity entity = minecraft.f_91073_.m_6815_(entityId);
			// The f_91074_ entity is never outlined. Ids that no longer resolve stay in the map
			// until onClientTick removes them.
			if (entity == null || !entity.m_6084_() || entity == minecraft.f_91074_) {
				continue;
			}
			// The renderer receives positions as offsets from the camera position, not world
			// coordinates.
			double x = entity.m_20185_() - camera.f_82479_;
			double y = entity.m_20186_() - camera.f_82480_;
			double z = entity.m_20189_() - camera.f_82481_;
			// An entity whose rendering throws is skipped and not counted, so the rest of the mask
			// is still drawn.
			try {
				// LightTexture.f_173045_ is full-bright packed light
				minecraft.m_91290_().m_114384_(entity, x, y, z, entity.m_146908_(), partialTick, poseStack, outline, LightTexture.f_173045_);
				rendered++;
			} catch (RuntimeException ignored) {
			}
		}
		outline.m_109928_();
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
		minecraft.m_91385_().m_83947_(false);
		// Tells the AFTER_LEVEL stage whether this frame produced a mask worth post-processing.
		renderedOutlineMask = rendered > 0;
	}

	private static void renderOutlineResult(RenderLevelStageEvent event) {
		if (!renderedOutlineMask) {
			return;
		}
		// Cleared before the remaining checks, so each mask is post-processed at most once, even
		// when this method returns early.
		renderedOutlineMask = false;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || !minecraft.f_91060_.m_109817_()) {
			return;
		}
		// Null means the reflective lookup failed; the mask is then drawn but never
		// post-processed.
		PostChain entityEffect = getEntityEffect(minecraft.f_91060_);
		if (entityEffect == null) {
			return;
		}
		entityEffect.m_110023_(event.getPartialTick());
		minecraft.m_91385_().m_83947_(false);
		minecraft.f_91060_.m_109769_();
		minecraft.m_91385_().m_83947_(false);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			LOCAL_GLOWS.clear();
			return;
		}
		int now = currentGameTime(minecraft);
		Iterator<Map.Entry<Integer, LocalGlow>> iterator = LOCAL_GLOWS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, LocalGlow> entry = iterator.next();
			Entity entity = minecraft.f_91073_.m_6815_(entry.getKey());
			if (entry.getValue().expiresAt <= now || entity == null || !entity.m_6084_()) {
				iterator.remove();
			}
		}
	}

	/**
	 * Clamps to Integer.MAX_VALUE instead of letting the cast wrap to a negative number, so expiry
	 * comparisons against this value keep their order.
	 */
	private static int currentGameTime(Minecraft minecraft) {
		return minecraft.f_91073_.m_46467_() > Integer.MAX_VALUE
				? Integer.MAX_VALUE
				: (int) minecraft.f_91073_.m_46467_();
	}

	/**
	 * The field is found once and cached. If the lookup throws, the cache stays null and the
	 * lookup runs again on the next call.
	 */
	private static PostChain getEntityEffect(LevelRenderer levelRenderer) {
		try {
			if (entityEffectField == null) {
				entityEffectField = findField(LevelRenderer.class, "entityEffect", "f_109412_");
			}
			return (PostChain) entityEffectField.get(levelRenderer);
		} catch (ReflectiveOperationException exception) {
			return null;
		}
	}

	/**
	 * Tries each name in order and returns the first declared field found, made accessible. If no
	 * name matches, it throws with the owner's class name.
	 */
	private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
		for (String name : names) {
			try {
				Field field = owner.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(owner.getName());
	}

	/**
	 * Holds only the game tick at or after which onClientTick removes the entry.
	 */
	private record LocalGlow(int expiresAt) {
	}
}
