/*
 * Tilts and poses hero players and hurt living entities while they render, in two layers:
 * whole-body offsets on the pose stack in the Pre events, and limb rotations added onto the
 * humanoid model. A Pre handler pushes the stack only when some effect is active, and it records
 * the entity's m_19879_ value so that the matching Post pops exactly once. Model parts are
 * captured into SAVED_POSES before any rotation is added and written back in Post, so the additive
 * changes do not pile up across frames. Power flags come from HeroCosmeticRenderer,
 * LaserBeamRenderer and BeamSkinGlowRenderer. A visible laser beam turns off every power pose but
 * leaves the hit reaction on.
 */
package net.mcreator.boys.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class HeroAnimationRenderer {
    /**
     * Keyed by model identity, not equals, so each renderer's model instance keeps its own
     * snapshot. An entry lives only from a Pre to the matching Post.
     */
    private static final Map<HumanoidModel<?>, HumanoidPose> SAVED_POSES = new IdentityHashMap<>();
    /**
     * Holds m_19879_ values of non-player entities whose Pre pushed the pose stack. The living
     * Post pops only for an id it can remove from here.
     */
    private static final Set<Integer> PUSHED_ENTITY_POSES = new HashSet<>();
    /**
     * The same bookkeeping for players, kept apart from the entity set so each Post handler
     * removes only ids that its own Pre added.
     */
    private static final Set<Integer> PUSHED_PLAYER_POSES = new HashSet<>();

    // Lowest priority: a render another listener cancels gets no Post, so this push would never be
    // popped; the bus skips this listener for a cancelled event.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // Only AbstractClientPlayer instances are posed, and every other player renders unchanged.
        if (!(event.getEntity() instanceof AbstractClientPlayer player))
            return;

        // applyHeroStackPose returns true only after it has pushed, so the id is recorded exactly
        // when a pop is owed.
        if (applyHeroStackPose(player, event.getPoseStack(), event.getPartialTick()))
            PUSHED_PLAYER_POSES.add(player.m_19879_());

        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // The pose must be saved before applyHeroPose, which LaserAwarePlayerModel runs after the
        // model's own animation; otherwise restore would bring back the modified pose.
        savePose(model);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Restores the limbs before popping the stack. restorePose does nothing when Pre saved no
        // snapshot for this model.
        restorePose(event.getRenderer().m_7200_());
        if (PUSHED_PLAYER_POSES.remove(event.getEntity().m_19879_()))
            event.getPoseStack().m_85849_();
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        // Players return here because the RenderPlayerEvent listeners handle them, and
        // applyHeroStackPose already includes their hit tilt.
        if (entity instanceof Player)
            return;
        // With hit = 1 and side = 1, the stack rises 0.02, turns 0.16 about Axis.f_252403_ and
        // turns -0.06 about Axis.f_252529_. Every term scales with hit, so all of them fade as hit
        // falls toward 0.
        float hit = hurtAmount(entity, event.getPartialTick());
        if (hit > 0f) {
            float side = sideFor(entity);
            event.getPoseStack().m_85836_();
            event.getPoseStack().m_252880_(0.0f, 0.02f * hit, 0.0f);
            event.getPoseStack().m_252781_(Axis.f_252403_.m_252961_(side * hit * 0.16f));
            event.getPoseStack().m_252781_(Axis.f_252529_.m_252961_(-hit * 0.06f));
            PUSHED_ENTITY_POSES.add(entity.m_19879_());
        }

        // Only humanoid models have the named limbs. The snapshot is taken before the hit reaction
        // adds to the angles, so Post can undo the change.
        if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model) {
            savePose(model);
            applyHumanoidHitReaction(entity, model, event.getPartialTick());
        }
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model) {
            restorePose(model);
        }
        // Pops after the model is restored, the reverse of the push-then-save order in Pre.
        if (PUSHED_ENTITY_POSES.remove(event.getEntity().m_19879_()))
            event.getPoseStack().m_85849_();
    }

    /**
     * Pushes whenever the activity test passes, even when no branch below then changes the stack.
     * For example, the flight flag is set while m_20096_ holds and m_21255_ is false. A true
     * result must always be paired with a pop.
     */
    private static boolean applyHeroStackPose(AbstractClientPlayer player, PoseStack poseStack, float partialTick) {
        boolean speed = HeroCosmeticRenderer.hasSyncedPower(player.m_20148_(), "speed");
        boolean flight = HeroCosmeticRenderer.hasSyncedPower(player.m_20148_(), "flight");
        boolean lasers = LaserBeamRenderer.isBeamVisible(player.m_20148_());
        boolean beam = HeroCosmeticRenderer.hasSyncedPower(player.m_20148_(), "beam");
        float beamProgress = BeamSkinGlowRenderer.chargeProgress(player.m_20148_());
        float hit = hurtAmount(player, partialTick);
        boolean moving = isGroundMoving(player);
        // Example: lasers visible and hit 0 gives false with no push. Lasers visible and hit 0.4
        // gives true, and only the hit block below runs.
        boolean active = hit > 0f || !lasers && ((speed && moving) || flight || (beam && beamProgress > 0f));
        if (!active)
            return false;

        poseStack.m_85836_();
        // Adding partialTick to f_19797_ keeps the sine wobbles continuous between frames.
        float time = player.f_19797_ + partialTick;
        if (!lasers && speed && moving && !flight) {
            float pulse = Mth.m_14031_(time * 0.9f) * 0.025f;
            poseStack.m_252880_(0.0f, -0.01f + pulse, -0.035f);
            poseStack.m_252781_(Axis.f_252529_.m_252961_(0.16f));
        }

        if (!lasers && flight && player.m_21255_()) {
            // When speedAmount sits at 1.8, the upper bound given to Mth.m_14008_, the stack moves
            // -0.054 in z and turns -0.161 about Axis.f_252529_.
            float speedAmount = (float) Mth.m_14008_(player.m_20184_().m_82553_(), 0.0, 1.8);
            poseStack.m_252880_(0.0f, 0.02f, -0.03f * speedAmount);
            poseStack.m_252781_(Axis.f_252529_.m_252961_(-0.08f - speedAmount * 0.045f));
            poseStack.m_252781_(Axis.f_252403_.m_252961_(Mth.m_14031_(time * 0.18f) * 0.035f));
        } else if (!lasers && flight && !player.m_20096_()) {
            float bob = Mth.m_14031_(time * 0.16f);
            poseStack.m_252880_(0.0f, bob * 0.045f, 0.0f);
            poseStack.m_252781_(Axis.f_252403_.m_252961_(bob * 0.035f));
        }

        if (!lasers && beam && beamProgress > 0f) {
            // Every beam term is multiplied by beamProgress, so at 0 it adds nothing and at 1 the
            // sideways shake reaches 0.012 in either direction.
            float shake = Mth.m_14031_(time * 1.7f) * 0.012f * beamProgress;
            poseStack.m_252880_(shake, -0.035f * beamProgress, 0.020f * beamProgress);
            poseStack.m_252781_(Axis.f_252529_.m_252961_(0.12f * beamProgress));
            poseStack.m_252781_(Axis.f_252403_.m_252961_(Mth.m_14031_(time * 0.55f) * 0.04f * beamProgress));
        }

        if (hit > 0f) {
            // Uses the same side rule as the entity path, with a roll of 0.12 per unit of hit
            // against the entity path's 0.16.
            float side = sideFor(player);
            poseStack.m_252880_(side * hit * 0.018f, 0.0f, -hit * 0.018f);
            poseStack.m_252781_(Axis.f_252403_.m_252961_(side * hit * 0.12f));
            poseStack.m_252781_(Axis.f_252529_.m_252961_(-hit * 0.045f));
        }
        return true;
    }

    /**
     * Adds power and hit rotations onto the model's current limb angles, so it must run after the
     * model's own animation and after savePose has taken its snapshot. Branch order sets priority:
     * flight with m_21255_ first, then flight with !m_20096_, then speed while moving on the
     * ground. At most one of these runs, and the hit reaction is always tried afterwards.
     */
    static void applyHeroPose(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model,
            float partialTick) {
        boolean speed = HeroCosmeticRenderer.hasSyncedPower(player.m_20148_(), "speed");
        boolean flight = HeroCosmeticRenderer.hasSyncedPower(player.m_20148_(), "flight");
        boolean lasers = LaserBeamRenderer.isBeamVisible(player.m_20148_());

        if (!lasers && flight && player.m_21255_()) {
            applyFlightPose(player, model, partialTick);
        } else if (!lasers && flight && !player.m_20096_()) {
            applyHoverPose(player, model, partialTick);
        } else if (!lasers && speed && isGroundMoving(player)) {
            applySpeedPose(player, model, partialTick);
        }
        applyPlayerHitReaction(player, model, partialTick);
    }

    private static void applySpeedPose(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model,
            float partialTick) {
        // The arms take opposite cycle offsets of 0.72 and the legs 0.82. At cycle = 1, the right
        // arm's xRot gains -1.37 and the left arm's gains 0.07.
        float cycle = Mth.m_14031_((player.f_19797_ + partialTick) * 0.9f);
        float lean = 0.26f;
        // Body xRot gains 0.26 while head xRot loses 0.117, which is 0.45 of the lean, countering
        // part of it.
        model.f_102810_.f_104203_ += lean;
        model.f_102808_.f_104203_ -= lean * 0.45f;
        model.f_102811_.f_104203_ += -0.65f - cycle * 0.72f;
        model.f_102812_.f_104203_ += -0.65f + cycle * 0.72f;
        model.f_102811_.f_104205_ += 0.16f;
        model.f_102812_.f_104205_ -= 0.16f;
        model.f_102813_.f_104203_ += cycle * 0.82f;
        model.f_102814_.f_104203_ -= cycle * 0.82f;
    }

    private static void applyFlightPose(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model,
            float partialTick) {
        // tuck grows from 0.25 at speed 0 to 0.466 at speed 1.8, and the head takes back 0.55 of
        // it.
        float speed = (float) Mth.m_14008_(player.m_20184_().m_82553_(), 0.0, 1.8);
        float tuck = 0.25f + speed * 0.12f;
        model.f_102810_.f_104203_ += tuck;
        model.f_102808_.f_104203_ -= tuck * 0.55f;
        model.f_102811_.f_104203_ += 0.58f;
        model.f_102812_.f_104203_ += 0.58f;
        model.f_102811_.f_104205_ += 0.28f;
        model.f_102812_.f_104205_ -= 0.28f;
        model.f_102813_.f_104203_ += 0.28f;
        model.f_102814_.f_104203_ += 0.28f;
        model.f_102813_.f_104205_ += 0.08f;
        model.f_102814_.f_104205_ -= 0.08f;
    }

    private static void applyHoverPose(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model,
            float partialTick) {
        // The same bob is added to body xRot and split with opposite signs across the two legs
        // around a base of 0.12.
        float bob = Mth.m_14031_((player.f_19797_ + partialTick) * 0.16f) * 0.055f;
        model.f_102810_.f_104203_ += bob;
        model.f_102811_.f_104203_ += -0.22f;
        model.f_102812_.f_104203_ += -0.22f;
        model.f_102811_.f_104205_ += 0.36f;
        model.f_102812_.f_104205_ -= 0.36f;
        model.f_102813_.f_104203_ += 0.12f - bob;
        model.f_102814_.f_104203_ += 0.12f + bob;
        model.f_102813_.f_104205_ += 0.045f;
        model.f_102814_.f_104205_ -= 0.045f;
    }

    private static void applyPlayerHitReaction(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model,
            float partialTick) {
        // Weaker than applyHumanoidHitReaction, and it leaves the legs unchanged.
        float hit = hurtAmount(player, partialTick);
        if (hit <= 0f)
            return;
        float side = sideFor(player);
        model.f_102810_.f_104205_ += side * hit * 0.14f;
        model.f_102808_.f_104205_ -= side * hit * 0.12f;
        model.f_102811_.f_104203_ -= hit * 0.25f;
        model.f_102812_.f_104203_ -= hit * 0.18f;
    }

    private static void applyHumanoidHitReaction(LivingEntity entity, HumanoidModel<?> model, float partialTick) {
        float hit = hurtAmount(entity, partialTick);
        if (hit <= 0f)
            return;
        // With hit = 1 and side = -1, body zRot drops by 0.20, head zRot rises by 0.16, and the
        // right arm's xRot drops by 0.38.
        float side = sideFor(entity);
        model.f_102810_.f_104205_ += side * hit * 0.20f;
        model.f_102808_.f_104205_ -= side * hit * 0.16f;
        model.f_102811_.f_104203_ -= hit * 0.38f;
        model.f_102812_.f_104203_ -= hit * 0.22f;
        model.f_102813_.f_104203_ += hit * 0.12f;
        model.f_102814_.f_104203_ -= hit * 0.08f;
    }

    private static boolean isGroundMoving(AbstractClientPlayer player) {
        // Returns false when m_20096_ is false or m_21255_ is true. Otherwise it compares only the
        // horizontal step between the current coordinates and f_19790_/f_19792_, so vertical
        // motion is ignored.
        if (!player.m_20096_() || player.m_21255_())
            return false;
        Vec3 movement = new Vec3(player.m_20185_() - player.f_19790_, 0.0, player.m_20189_() - player.f_19792_);
        // 0.0036 is 0.06 squared, and m_82556_ of the step must exceed it.
        return movement.m_82556_() > 0.0036;
    }

    private static float hurtAmount(LivingEntity entity, float partialTick) {
        if (entity.f_20916_ <= 0)
            return 0.0f;
        // Gives zero unless f_20916_ is positive. Otherwise (f_20916_ - partialTick) / 10 goes
        // through Mth.m_14036_ with bounds 0 and 1. For example, f_20916_ = 10 at partialTick 0.5
        // gives 0.95, and f_20916_ = 1 gives 0.05.
        return Mth.m_14036_((entity.f_20916_ - partialTick) / 10.0f, 0.0f, 1.0f);
    }

    private static float sideFor(LivingEntity entity) {
        // Even m_19879_ values give 1 and odd ones give -1 (42 gives 1, 43 gives -1), so a given
        // entity always tilts to the same side.
        return (entity.m_19879_() & 1) == 0 ? 1.0f : -1.0f;
    }

    private static void savePose(HumanoidModel<?> model) {
        // putIfAbsent keeps the first snapshot if Pre runs again before Post, so a later save
        // cannot capture an already modified pose.
        SAVED_POSES.putIfAbsent(model, HumanoidPose.capture(model));
    }

    private static void restorePose(HumanoidModel<?> model) {
        // Removing the entry means no model stays in the map between frames. With no entry,
        // nothing is restored.
        HumanoidPose pose = SAVED_POSES.remove(model);
        if (pose != null)
            pose.restore(model);
    }

    /**
     * Snapshot of the seven humanoid parts, captured in Pre and written back field by field in
     * Post.
     */
    private record HumanoidPose(PartPose head, PartPose hat, PartPose body, PartPose rightArm, PartPose leftArm,
            PartPose rightLeg, PartPose leftLeg) {
        private static HumanoidPose capture(HumanoidModel<?> model) {
            // The hat is captured because the overlay sync overwrites f_102809_ from the head.
            return new HumanoidPose(PartPose.capture(model.f_102808_), PartPose.capture(model.f_102809_),
                    PartPose.capture(model.f_102810_), PartPose.capture(model.f_102811_),
                    PartPose.capture(model.f_102812_), PartPose.capture(model.f_102813_),
                    PartPose.capture(model.f_102814_));
        }

        private void restore(HumanoidModel<?> model) {
            head.restore(model.f_102808_);
            hat.restore(model.f_102809_);
            body.restore(model.f_102810_);
            rightArm.restore(model.f_102811_);
            leftArm.restore(model.f_102812_);
            rightLeg.restore(model.f_102813_);
            leftLeg.restore(model.f_102814_);
        }
    }

    /**
     * Keeps position and all three rotations, even though the pose code only adds to xRot and
     * zRot, so restore returns the part exactly to its captured state.
     */
    private record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        private static PartPose capture(ModelPart part) {
            return new PartPose(part.f_104200_, part.f_104201_, part.f_104202_, part.f_104203_, part.f_104204_,
                    part.f_104205_);
        }

        private void restore(ModelPart part) {
            part.f_104200_ = x;
            part.f_104201_ = y;
            part.f_104202_ = z;
            part.f_104203_ = xRot;
            part.f_104204_ = yRot;
            part.f_104205_ = zRot;
        }
    }
}
