// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
	private final Abilities f_36077_ = new Abilities();
	private final Inventory f_36093_ = new Inventory(this);
	private final GameProfile f_36084_;
	private Pose forcedPose;

	public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
		super(EntityType.f_20532_, level);
		f_36084_ = profile;
		m_20084_(profile.getId());
		m_6021_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D);
		m_146922_(yRot);
		f_20885_ = yRot;
	}

	public GameProfile m_36316_() {
		return f_36084_;
	}

	public Abilities m_150110_() {
		return f_36077_;
	}

	public Inventory m_150109_() {
		return f_36093_;
	}

	@Override
	public Component m_7755_() {
		return Component.m_237113_(f_36084_.getName());
	}

	/**
	 * Both this and m_5833_ always give false here, whereas the real Player leaves them to its
	 * subclasses.
	 */
	public boolean m_7500_() {
		return false;
	}

	public boolean m_5833_() {
		return false;
	}

	public void m_6885_() {
	}

	public void m_5661_(Component message, boolean actionBar) {
	}

	public void m_36320_() {
		m_20115_(7, true);
	}

	public void m_36321_() {
		m_20115_(7, true);
		m_20115_(7, false);
	}

	public void setForcedPose(Pose pose) {
		forcedPose = pose;
	}

	public Pose getForcedPose() {
		return forcedPose;
	}

	@Override
	public ItemStack m_21205_() {
		return f_36093_.m_36056_();
	}

	@Override
	public ItemStack m_21206_() {
		return f_36093_.f_35976_.get(0);
	}

	@Override
	public void m_21008_(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND)
			f_36093_.f_35974_.set(f_36093_.f_35977_, stack);
		else
			f_36093_.f_35976_.set(0, stack);
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		return switch (pose) {
			case SLEEPING, DYING -> EntityDimensions.m_20395_(0.2F, 0.2F);
			case FALL_FLYING, SWIMMING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
			case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
			default -> EntityDimensions.m_20395_(0.6F, 1.8F);
		};
	}

	@Override
	protected float m_6380_(Pose pose, EntityDimensions dimensions) {
		return switch (pose) {
			case FALL_FLYING, SWIMMING, SPIN_ATTACK -> 0.4F;
			case CROUCHING -> 1.27F;
			case SLEEPING, DYING -> 0.2F;
			default -> 1.62F;
		};
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return !f_36077_.f_35934_ && amount != 0.0F && super.m_6469_(source, amount);
	}

	@Override
	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
		return !f_36077_.f_35936_ && super.m_142535_(fallDistance, multiplier, source);
	}

	// Forge posts the player tick events around the tick.
	@Override
	public void m_8119_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.m_8119_();
		m_7594_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	@Override
	public void m_8107_() {
		f_20885_ = m_146908_();
		super.m_8107_();
	}

	@Override
	public void m_7023_(Vec3 input) {
		if (!f_36077_.f_35935_) {
			super.m_7023_(input);
			return;
		}
		double y = m_20184_().f_82480_;
		super.m_7023_(input);
		m_20334_(m_20184_().f_82479_, y * 0.6D, m_20184_().f_82481_);
		f_19789_ = 0.0F;
		m_20115_(7, false);
	}

	@Override
	protected float getFlyingSpeed() {
		if (f_36077_.f_35935_)
			return m_20142_() ? f_36077_.m_35942_() * 2.0F : f_36077_.m_35942_();
		return m_20142_() ? 0.025999999F : 0.02F;
	}

	/**
	 * Unlike the real method, no swimming, sleeping or spin-attack pose is ever chosen and the
	 * space for the new pose is not checked.
	 */
	protected void m_7594_() {
		if (m_21224_())
			return;
		m_20124_(forcedPose != null ? forcedPose : m_21255_() ? Pose.FALL_FLYING : m_6144_() && !f_36077_.f_35935_ ? Pose.CROUCHING : Pose.STANDING);
	}
}
