// Stand-in of GeckoLib for running the mod here: not the host's code.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

// A device: each render runs the item's animation controllers and keeps the model, texture and animation files it was given.
public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
	protected final GeoModel<T> model;
	public ResourceLocation lastModel;
	public ResourceLocation lastTexture;
	public ResourceLocation lastAnimation;
	public int renderCount;

	public GeoItemRenderer(GeoModel<T> model) {
		this.model = model;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		T animatable = (T) stack.m_41720_();
		AnimationState<T> state = new AnimationState<>(animatable, 0, 0, 0, false);
		state.setData(DataTickets.ITEMSTACK, stack);
		// All stacks share one instance id here; GeckoLib uses a per-stack id.
		model.handleAnimations(animatable, Long.MAX_VALUE, state);
		lastModel = model.getModelResource(animatable);
		lastTexture = model.getTextureResource(animatable);
		lastAnimation = model.getAnimationResource(animatable);
		renderCount++;
	}
}
