// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
	private final MobEffect f_19501_;
	private int f_19502_;
	private int f_19503_;
	private boolean f_19504_;
	private boolean f_19506_;
	private boolean f_19507_;

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		f_19501_ = effect;
		f_19502_ = duration;
		f_19503_ = amplifier;
		f_19504_ = ambient;
		f_19506_ = visible;
		f_19507_ = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.f_19501_, other.f_19502_, other.f_19503_, other.f_19504_, other.f_19506_, other.f_19507_);
	}

	// Takes a stronger amplifier, or a longer duration at the same amplifier (hidden effects left out).
	public boolean m_19558_(MobEffectInstance o) {
		boolean changed = false;
		if (o.f_19503_ > f_19503_ || o.f_19503_ == f_19503_ && m_267633_(o)) {
			f_19503_ = o.f_19503_;
			f_19502_ = o.f_19502_;
			changed = true;
		}
		if (!o.f_19504_ && f_19504_ || changed) {
			f_19504_ = o.f_19504_;
			changed = true;
		}
		if (o.f_19506_ != f_19506_ || o.f_19507_ != f_19507_) {
			f_19506_ = o.f_19506_;
			f_19507_ = o.f_19507_;
			changed = true;
		}
		return changed;
	}

	private boolean m_267633_(MobEffectInstance o) {
		return f_19502_ != -1 && (o.f_19502_ == -1 || f_19502_ < o.f_19502_);
	}

	public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
		// The onExpire callback is never run in this stub, while Minecraft runs it when the
		// duration reaches zero and a hidden effect takes over.
		if (f_19502_ != 0) {
			if (f_19501_.m_6584_(f_19502_, f_19503_))
				f_19501_.m_6742_(entity, f_19503_);
			if (f_19502_ > 0)
				f_19502_--;
		}
		return f_19502_ != 0;
	}

	public MobEffect m_19544_() {
		return f_19501_;
	}

	public int m_19557_() {
		return f_19502_;
	}

	public int m_19564_() {
		return f_19503_;
	}

	public boolean m_19572_() {
		return f_19506_;
	}

	public boolean m_19575_() {
		return f_19507_;
	}
}
