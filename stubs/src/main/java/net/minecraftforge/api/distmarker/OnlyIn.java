package net.minecraftforge.api.distmarker;

// Stand-in of Forge for running the mod here: not the host's code.
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnlyIn {
	Dist value();
}
