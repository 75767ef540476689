// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

// No attributes, armor or absorption; max health is a plain field.
public abstract class LivingEntity extends Entity {
	private final Map<MobEffect, MobEffectInstance> f_20945_ = new HashMap<>();
	public float maxHealth = 20.0F;
	private float health;
	public int f_20916_;
	public int f_20917_;
	public int f_20919_;
	protected boolean f_20890_;
	protected float f_20898_;
	public float f_20883_;
	public float f_20884_;
	public float f_20885_;
	public float f_20886_;
	public float f_20900_;
	public float f_20901_;
	public float f_20902_;
	public final WalkAnimationState f_267362_ = new WalkAnimationState();
	private ItemStack mainHand = ItemStack.f_41583_;
	private ItemStack offHand = ItemStack.f_41583_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		health = maxHealth;
	}

	public float m_21223_() {
		return health;
	}

	public void m_21153_(float health) {
		this.health = Mth.m_14036_(health, 0.0F, m_21233_());
	}

	public float m_21233_() {
		return maxHealth;
	}

	/**
	 * No Forge LivingHealEvent is posted here, unlike the real heal, which lets listeners change
	 * or cancel the amount.
	 */
	public void m_5634_(float amount) {
		if (health > 0.0F)
			m_21153_(health + amount);
	}

	public boolean m_21224_() {
		return health <= 0.0F;
	}

	@Override
	public boolean m_6084_() {
		return !m_213877_() && health > 0.0F;
	}

	public ItemStack m_21120_(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
	}

	public void m_21008_(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND)
			mainHand = stack;
		else
			offHand = stack;
	}

	public ItemStack m_21205_() {
		return mainHand;
	}

	public ItemStack m_21206_() {
		return offHand;
	}

	public boolean m_21255_() {
		return m_20291_(7);
	}

	/**
	 * Adding and removing effects posts no Forge MobEffectEvent here, so no listener can block or
	 * watch a change the way it can in the real class.
	 */
	public boolean m_7292_(MobEffectInstance effect) {
		MobEffectInstance current = f_20945_.get(effect.m_19544_());
		if (current == null)
			f_20945_.put(effect.m_19544_(), effect);
		else if (!current.m_19558_(effect))
			return false;
		updateInvisibility();
		return true;
	}

	public boolean m_21195_(MobEffect effect) {
		if (f_20945_.remove(effect) == null)
			return false;
		updateInvisibility();
		return true;
	}

	public boolean m_21023_(MobEffect effect) {
		return f_20945_.containsKey(effect);
	}

	public MobEffectInstance m_21124_(MobEffect effect) {
		return f_20945_.get(effect);
	}

	public Collection<MobEffectInstance> m_21220_() {
		return f_20945_.values();
	}

	private void updateInvisibility() {
		if (!m_9236_().m_5776_())
			m_6842_(m_21023_(MobEffects.f_19609_));
	}

	private void tickEffects() {
		boolean changed = false;
		for (Iterator<MobEffectInstance> it = f_20945_.values().iterator(); it.hasNext();)
			if (!it.next().m_19552_(this, () -> {})) {
				it.remove();
				changed = true;
			}
		if (changed)
			updateInvisibility();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// No Forge LivingAttackEvent is posted before the checks, unlike the real hurt, where a
		// cancelled event stops the damage at once.
		if (m_6673_(source) || m_9236_().m_5776_() || m_21224_())
			return false;
		boolean fullHit = f_19802_ <= 10;
		if (!fullHit) {
			if (amount <= f_20898_)
				return false;
			m_6475_(source, amount - f_20898_);
		} else {
			f_19802_ = 20;
			m_6475_(source, amount);
			f_20917_ = 10;
			f_20916_ = 10;
		}
		f_20898_ = amount;
		Entity attacker = source.m_7639_();
		if (fullHit) {
			f_19864_ = true;
			if (attacker != null)
				m_147240_(0.4D, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
		}
		if (m_21224_())
			m_6667_(source);
		return true;
	}

	// Forge order: LivingHurtEvent, resistance, LivingDamageEvent, then health.
	protected void m_6475_(DamageSource source, float amount) {
		if (m_6673_(source))
			return;
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
		amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
		if (amount <= 0.0F)
			return;
		MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
		if (resistance != null)
			amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
		LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
		amount = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
		if (amount != 0.0F)
			m_21153_(health - amount);
	}

	/**
	 * No Forge LivingKnockBackEvent is posted and knockback resistance is not applied, unlike the
	 * real method; the push itself follows the same formula.
	 */
	public void m_147240_(double strength, double x, double z) {
		if (strength <= 0)
			return;
		f_19812_ = true;
		Vec3 v = m_20184_(), push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
		m_20334_(v.f_82479_ / 2 - push.f_82479_, m_20096_() ? Math.min(0.4D, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - push.f_82481_);
	}

	/**
	 * Only the dead flag and pose are set: no loot is dropped and no kill is credited, unlike the
	 * real die.
	 */
	public void m_6667_(DamageSource source) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || m_213877_() || f_20890_)
			return;
		f_20890_ = true;
		m_20124_(Pose.DYING);
	}

	@Override
	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
		// Jump boost does not lower the damage and no Forge LivingFallEvent is posted, unlike the
		// real fall damage.
		int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
		return damage > 0 && m_6469_(source, damage);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		if (m_21224_() && ++f_20919_ >= 20 && !m_9236_().m_5776_())
			m_142687_(RemovalReason.KILLED);
		if (f_20916_ > 0)
			f_20916_--;
		if (f_19802_ > 0)
			f_19802_--;
		if (!m_9236_().m_5776_())
			tickEffects();
		f_20884_ = f_20883_;
		f_20886_ = f_20885_;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		m_8107_();
		float turn = Mth.m_14177_(f_20885_ - f_20883_);
		if (Math.abs(turn) > 50.0F)
			f_20883_ += turn - Math.signum(turn) * 50.0F;
		double dx = m_20185_() - f_19790_, dz = m_20189_() - f_19792_;
		f_267362_.m_267566_(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
	}

	public void m_8107_() {
		if (m_21224_())
			f_20900_ = f_20902_ = 0.0F;
		if (m_20096_() && m_21255_())
			m_20115_(7, false);
		m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
	}

	// Ground friction 0.6 as for most blocks, gravity 0.08, air drag 0.98.
	public void m_7023_(Vec3 input) {
		m_19920_(m_20096_() ? m_6113_() * 0.21600002F / (0.6F * 0.6F * 0.6F) : getFlyingSpeed(), input);
		m_6478_(MoverType.SELF, m_20184_());
		Vec3 v = m_20184_();
		float friction = m_20096_() ? 0.546F : 0.91F;
		m_20334_(v.f_82479_ * friction, (v.f_82480_ - (m_20068_() ? 0.0D : 0.08D)) * 0.98D, v.f_82481_ * friction);
	}

	protected float getFlyingSpeed() {
		return 0.02F;
	}

	public float m_6113_() {
		MobEffectInstance speed = m_21124_(MobEffects.f_19596_);
		return 0.1F * (m_20142_() ? 1.3F : 1.0F) * (speed == null ? 1.0F : 1.0F + 0.2F * (speed.m_19564_() + 1));
	}
}
