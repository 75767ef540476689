/*
 * GeckoLib model for every CompoundVItem, including both shown subclasses: all of them share one
 * animation file and one geometry file, and only the texture depends on the concrete class of the
 * item passed in.
 */
package net.mcreator.boys.item.model;

import net.mcreator.boys.item.CompoundVItem;
import net.mcreator.boys.item.TemporaryVItem;
import net.mcreator.boys.item.TheVirusItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CompoundVItemModel extends GeoModel<CompoundVItem> {

	@Override
	public ResourceLocation getAnimationResource(CompoundVItem animatable) {
		return new ResourceLocation("boys", "animations/syringe1.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(CompoundVItem animatable) {
		return new ResourceLocation("boys", "geo/syringe1.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(CompoundVItem animatable) {
		// The two subclass checks can come in either order, since neither class extends the other;
		// a plain CompoundVItem, or any other subclass, misses both and gets the syringe1 texture.
		if (animatable instanceof TemporaryVItem)
			return new ResourceLocation("boys", "textures/item/v_temp.png");
		if (animatable instanceof TheVirusItem)
			return new ResourceLocation("boys", "textures/item/v_virus.png");
		return new ResourceLocation("boys", "textures/item/syringe1.png");
	}
}
