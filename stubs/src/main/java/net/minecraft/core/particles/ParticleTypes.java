// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.core.particles;

/**
 * This stub defines only these types, by name, without registering them as Minecraft does.
 */
public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
	public static final SimpleParticleType f_123759_ = new SimpleParticleType("poof");
	public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
	public static final SimpleParticleType f_123769_ = new SimpleParticleType("splash");
	public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
	public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
	public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
	public static final SimpleParticleType f_123803_ = new SimpleParticleType("dripping_water");
	public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");
	public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
	public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
}
