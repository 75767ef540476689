// Stand-in of GeckoLib for running the mod here: not the host's code.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
	private static final Map<ResourceLocation, JsonObject> ANIMATION_FILES = new HashMap<>();

	public abstract ResourceLocation getModelResource(T animatable);

	public abstract ResourceLocation getTextureResource(T animatable);

	public abstract ResourceLocation getAnimationResource(T animatable);

	// Reads the animation file (assets/<namespace>/<path> on the classpath); null if the animation is not there.
	public Animation getAnimation(T animatable, String name) {
		JsonObject file;
		synchronized (ANIMATION_FILES) {
			// Files stay cached for the whole run; GeckoLib reloads its animation cache on each
			// resource reload.
			file = ANIMATION_FILES.computeIfAbsent(getAnimationResource(animatable), GeoModel::load);
		}
		JsonObject animations = file.getAsJsonObject("animations");
		if (animations == null || !animations.has(name))
			return null;
		JsonObject animation = animations.getAsJsonObject(name);
		// Without animation_length the length is 0, so the stage ends on its first tick; GeckoLib
		// derives it from the keyframes.
		return new Animation(name, animation.has("animation_length") ? animation.get("animation_length").getAsDouble() * 20 : 0);
	}

	private static JsonObject load(ResourceLocation location) {
		String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
		try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null)
				throw new IllegalStateException("Missing GeckoLib animation file " + path);
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	// Runs every controller of the instance once, on the animatable's current tick.
	public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
		AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
		double tick = animatable.getTick(animationState.getData(DataTickets.ITEMSTACK));
		for (AnimationController<T> controller : manager.getAnimationControllers().values())
			controller.process(this, animationState, tick);
	}
}
