// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.api.distmarker;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnlyIn {
	Dist value();
}
