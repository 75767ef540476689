// Stand-in of GeckoLib for running the mod here: not the host's code.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
	protected final T animatable;
	protected final String name;
	protected final AnimationStateHandler<T> stateHandler;
	protected RawAnimation currentRawAnimation;
	protected State animationState = State.STOPPED;
	protected boolean needsAnimationReload = false;
	private int stageIndex;
	private double stageStartTick = -1;

	/**
	 * transitionTickTime is ignored; GeckoLib blends into a new animation over that many ticks.
	 */
	public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
		this.animatable = animatable;
		this.name = name;
		this.stateHandler = animationHandler;
	}

	public String getName() {
		return name;
	}

	public void setAnimation(RawAnimation rawAnimation) {
		if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
			animationState = State.STOPPED;
			return;
		}
		if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
			currentRawAnimation = rawAnimation;
			stageIndex = 0;
			stageStartTick = -1;
			// Starts running at once; GeckoLib first enters a TRANSITIONING state.
			animationState = State.RUNNING;
			needsAnimationReload = false;
		}
	}

	public void forceAnimationReset() {
		needsAnimationReload = true;
	}

	public boolean hasAnimationFinished() {
		return currentRawAnimation != null && animationState == State.STOPPED;
	}

	// Asks the handler what to play, then moves through the stages by their lengths in ticks.
	public void process(GeoModel<T> model, AnimationState<T> state, double tick) {
		state.withController(this);
		if (stateHandler.handle(state) == PlayState.STOP || currentRawAnimation == null) {
			animationState = State.STOPPED;
			return;
		}
		if (animationState != State.RUNNING)
			return;
		if (stageStartTick < 0)
			stageStartTick = tick;
		RawAnimation.Stage stage = currentRawAnimation.getAnimationStages().get(stageIndex);
		Animation animation = model.getAnimation(animatable, stage.animationName());
		if (animation == null) {
			System.err.println("Unable to find animation: " + stage.animationName() + " for " + animatable.getClass().getSimpleName());
			animationState = State.STOPPED;
		} else if (tick - stageStartTick >= animation.length()) {
			if (stageIndex + 1 < currentRawAnimation.getAnimationStages().size()) {
				stageIndex++;
				stageStartTick = tick;
			} else {
				animationState = State.STOPPED;
			}
		}
	}

	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoAnimatable> {
		PlayState handle(AnimationState<A> state);
	}

	public enum State {
		RUNNING, STOPPED
	}
}
