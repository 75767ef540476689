// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
	private static final AtomicInteger f_19843_ = new AtomicInteger();
	private final EntityType<?> f_19847_;
	private int f_19848_ = f_19843_.incrementAndGet();
	private Level f_19853_;
	private Vec3 f_19825_ = Vec3.f_82478_;
	private Vec3 f_19826_ = Vec3.f_82478_;
	private AABB f_19828_;
	private EntityDimensions f_19815_;
	private float f_19816_;
	private float f_19857_;
	private float f_19858_;
	public float f_19859_;
	public float f_19860_;
	public double f_19790_;
	public double f_19791_;
	public double f_19792_;
	public int f_19797_;
	public float f_19789_;
	public boolean f_19862_;
	public boolean f_19863_;
	public boolean f_19864_;
	public boolean f_19812_;
	public int f_19802_;
	private boolean f_19861_;
	private boolean f_19831_;
	private boolean noGravity;
	private byte sharedFlags;
	private Pose pose = Pose.STANDING;
	protected UUID f_19820_ = UUID.randomUUID();
	protected final RandomSource f_19796_ = RandomSource.m_216327_();
	private RemovalReason f_146795_;
	private Component customName;
	private CompoundTag persistentData;
	private List<ICapabilityProvider> capabilities;

	public Entity(EntityType<?> type, Level level) {
		f_19847_ = type;
		f_19853_ = level;
		f_19815_ = type.m_20680_();
		f_19816_ = m_6380_(Pose.STANDING, f_19815_);
		m_6034_(0, 0, 0);
	}

	public EntityType<?> m_6095_() {
		return f_19847_;
	}

	public Level m_9236_() {
		return f_19853_;
	}

	public int m_19879_() {
		return f_19848_;
	}

	public void m_20234_(int id) {
		f_19848_ = id;
	}

	public UUID m_20148_() {
		return f_19820_;
	}

	public void m_20084_(UUID id) {
		f_19820_ = id;
	}

	public RandomSource m_217043_() {
		return f_19796_;
	}

	public DamageSources m_269291_() {
		return f_19853_.m_269111_();
	}

	public Component m_7755_() {
		return customName != null ? customName : Component.m_237115_(f_19847_.m_20675_());
	}

	public Component m_7770_() {
		return customName;
	}

	public boolean m_8077_() {
		return customName != null;
	}

	public void m_6593_(Component name) {
		customName = name;
	}

	public Component m_5446_() {
		return m_7755_();
	}

	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	// Providers are gathered through AttachCapabilitiesEvent on first use.
	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		if (capabilities == null) {
			AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
			MinecraftForge.EVENT_BUS.post(event);
			capabilities = new ArrayList<>(event.getCapabilities().values());
		}
		for (ICapabilityProvider provider : capabilities) {
			LazyOptional<T> found = provider.getCapability(cap, side);
			if (found.isPresent())
				return found;
		}
		return LazyOptional.empty();
	}

	public int m_8088_() {
		return 0;
	}

	public CommandSourceStack m_20203_() {
		return new CommandSourceStack(this, f_19853_ instanceof ServerLevel level ? level : null, m_20182_(), m_8088_());
	}

	public Vec3 m_20182_() {
		return f_19825_;
	}

	public double m_20185_() {
		return f_19825_.f_82479_;
	}

	public double m_20186_() {
		return f_19825_.f_82480_;
	}

	public double m_20189_() {
		return f_19825_.f_82481_;
	}

	public BlockPos m_20183_() {
		return BlockPos.m_274446_(f_19825_);
	}

	public void m_6034_(double x, double y, double z) {
		f_19825_ = new Vec3(x, y, z);
		f_19828_ = f_19815_.m_20393_(f_19825_);
	}

	public void m_6021_(double x, double y, double z) {
		m_6034_(x, y, z);
		m_146867_();
	}

	public void m_146867_() {
		f_19790_ = m_20185_();
		f_19791_ = m_20186_();
		f_19792_ = m_20189_();
		f_19859_ = f_19857_;
		f_19860_ = f_19858_;
	}

	public float m_146908_() {
		return f_19857_;
	}

	public void m_146922_(float yRot) {
		if (Float.isFinite(yRot))
			f_19857_ = yRot;
	}

	public float m_146909_() {
		return f_19858_;
	}

	public void m_146926_(float xRot) {
		if (Float.isFinite(xRot))
			f_19858_ = xRot;
	}

	public Vec3 m_20154_() {
		double x = f_19858_ * Math.PI / 180, y = -f_19857_ * Math.PI / 180;
		return new Vec3(Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
	}

	public Vec3 m_146892_() {
		return f_19825_.m_82520_(0, f_19816_, 0);
	}

	public float m_20192_() {
		return f_19816_;
	}

	public float m_20205_() {
		return f_19815_.f_20377_;
	}

	public float m_20206_() {
		return f_19815_.f_20378_;
	}

	public AABB m_20191_() {
		return f_19828_;
	}

	public EntityDimensions m_6972_(Pose pose) {
		return f_19847_.m_20680_();
	}

	protected float m_6380_(Pose pose, EntityDimensions dimensions) {
		return dimensions.f_20378_ * 0.85F;
	}

	public void m_6210_() {
		// No Forge size event is posted here, so listeners cannot change the new size or eye
		// height, as they can in Forge.
		f_19815_ = m_6972_(pose);
		f_19816_ = m_6380_(pose, f_19815_);
		f_19828_ = f_19815_.m_20393_(f_19825_);
	}

	public Pose m_20089_() {
		return pose;
	}

	public void m_20124_(Pose pose) {
		if (this.pose != pose) {
			this.pose = pose;
			m_6210_();
		}
	}

	public Vec3 m_20184_() {
		return f_19826_;
	}

	public void m_20256_(Vec3 motion) {
		f_19826_ = motion;
	}

	public void m_20334_(double x, double y, double z) {
		m_20256_(new Vec3(x, y, z));
	}

	public double m_20275_(double x, double y, double z) {
		return f_19825_.m_82557_(new Vec3(x, y, z));
	}

	public double m_20280_(Entity other) {
		return f_19825_.m_82557_(other.f_19825_);
	}

	public float m_20270_(Entity other) {
		return (float) Math.sqrt(m_20280_(other));
	}

	public boolean m_20096_() {
		return f_19861_;
	}

	public void m_6853_(boolean onGround) {
		f_19861_ = onGround;
	}

	public boolean m_20068_() {
		return noGravity;
	}

	public void m_20242_(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean m_20147_() {
		return f_19831_;
	}

	public void m_20331_(boolean invulnerable) {
		f_19831_ = invulnerable;
	}

	protected boolean m_20291_(int flag) {
		return (sharedFlags & 1 << flag) != 0;
	}

	protected void m_20115_(int flag, boolean value) {
		sharedFlags = (byte) (value ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag));
	}

	public boolean m_6144_() {
		return m_20291_(1);
	}

	public void m_20260_(boolean down) {
		m_20115_(1, down);
	}

	public boolean m_20142_() {
		return m_20291_(3);
	}

	public void m_6858_(boolean sprinting) {
		m_20115_(3, sprinting);
	}

	public boolean m_20145_() {
		return m_20291_(5);
	}

	public void m_6842_(boolean invisible) {
		m_20115_(5, invisible);
	}

	public boolean m_142038_() {
		return m_20291_(6);
	}

	public void m_146915_(boolean glowing) {
		m_20115_(6, glowing);
	}

	public boolean m_213877_() {
		return f_146795_ != null;
	}

	public void m_142687_(RemovalReason reason) {
		// Only the first reason is recorded, while Minecraft also tells the level through its
		// callback; here the entity stays in the level's list until the level tick or a removal
		// call drops it.
		if (f_146795_ == null)
			f_146795_ = reason;
	}

	public void m_146912_() {
		f_146795_ = null;
	}

	public void revive() {
		m_146912_();
	}

	public boolean m_6084_() {
		return !m_213877_();
	}

	public boolean m_6673_(DamageSource source) {
		// The source is ignored here, so an invulnerable entity resists every source, while
		// Minecraft lets sources that bypass invulnerability and those from a creative player
		// through.
		return m_213877_() || f_19831_;
	}

	public boolean m_6469_(DamageSource source, float amount) {
		if (!m_6673_(source))
			f_19864_ = true;
		return false;
	}

	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
		return false;
	}

	public void m_8119_() {
		m_6075_();
	}

	/**
	 * Empty in this stub, unlike Minecraft, where the base tick handles fire, water and
	 * out-of-world checks.
	 */
	public void m_6075_() {
	}

	public void m_19920_(float amount, Vec3 input) {
		double length = input.m_82556_();
		if (length < 1.0E-7D)
			return;
		Vec3 v = (length > 1.0D ? input.m_82541_() : input).m_82490_(amount);
		double sin = Math.sin(f_19857_ * Math.PI / 180), cos = Math.cos(f_19857_ * Math.PI / 180);
		m_20256_(f_19826_.m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
	}

	// Moves against the whole-cube boxes of colliding blocks: y first, then x, then z.
	public void m_6478_(MoverType type, Vec3 motion) {
		AABB box = f_19828_;
		List<AABB> solids = f_19853_.collisionBoxes(box.m_82369_(motion));
		double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
		for (AABB solid : solids)
			dy = collide(1, box, solid, dy);
		box = box.m_82386_(0, dy, 0);
		for (AABB solid : solids)
			dx = collide(0, box, solid, dx);
		box = box.m_82386_(dx, 0, 0);
		for (AABB solid : solids)
			dz = collide(2, box, solid, dz);
		m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
		f_19862_ = dx != motion.f_82479_ || dz != motion.f_82481_;
		f_19863_ = dy != motion.f_82480_;
		m_6853_(f_19863_ && motion.f_82480_ < 0);
		if (f_19862_ || f_19863_)
			m_20334_(dx != motion.f_82479_ ? 0 : f_19826_.f_82479_, f_19863_ ? 0 : f_19826_.f_82480_, dz != motion.f_82481_ ? 0 : f_19826_.f_82481_);
		// Landing calls m_142535_ directly with multiplier 1 and the fall source, while Minecraft
		// routes it through the block landed on, which can change the damage.
		if (f_19861_) {
			if (f_19789_ > 0)
				m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
			f_19789_ = 0;
		} else if (dy < 0) {
			f_19789_ -= (float) dy;
		}
	}

	private static double collide(int axis, AABB box, AABB solid, double d) {
		double[] a = {box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_};
		double[] b = {solid.f_82288_, solid.f_82289_, solid.f_82290_, solid.f_82291_, solid.f_82292_, solid.f_82293_};
		for (int i = 0; i < 3; i++)
			if (i != axis && (a[i + 3] <= b[i] + 1.0E-7D || a[i] >= b[i + 3] - 1.0E-7D))
				return d;
		if (d > 0 && a[axis + 3] <= b[axis] + 1.0E-7D)
			return Math.min(d, b[axis] - a[axis + 3]);
		if (d < 0 && a[axis] >= b[axis + 3] - 1.0E-7D)
			return Math.max(d, b[axis + 3] - a[axis]);
		return d;
	}

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_WITH_PLAYER
	}
}
