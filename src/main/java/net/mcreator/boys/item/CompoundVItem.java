/*
 * Single GeckoLib-animated item. On the client, an item extension supplies a GeoItemRenderer built
 * on CompoundVItemModel. One controller reads the "geckoAnim" key from the rendered stack's tag
 * each time it is evaluated and plays that animation once. Right-click hands the world, player and
 * held stack to CompoundVRightclickedProcedure and returns the same stack in the result holder.
 */
package net.mcreator.boys.item;

import java.util.function.Consumer;

import net.mcreator.boys.item.model.CompoundVItemModel;
import net.mcreator.boys.procedures.CompoundVRightclickedProcedure;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CompoundVItem extends Item implements GeoItem {
	/**
	 * GeckoLib keeps this item's animation state here; getAnimatableInstanceCache must return this
	 * same instance.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public CompoundVItem() {
		super(new Item.Properties().m_41487_(1));
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			// One renderer is created per extension instance and reused for every render call.
			private final BlockEntityWithoutLevelRenderer renderer = new GeoItemRenderer<CompoundVItem>(new CompoundVItemModel());

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				return renderer;
			}
		});
	}

	/**
	 * Plays the animation named by the rendered stack's geckoAnim tag once; when it has finished the
	 * tag is removed, so the next use plays it again.
	 */
	private PlayState procedurePredicate(AnimationState<CompoundVItem> state) {
		ItemStack stack = state.getData(DataTickets.ITEMSTACK);
		// With no stack in the animation data the name is empty, and the controller stops without
		// touching any tag.
		String animation = stack == null ? "" : stack.m_41784_().m_128461_("geckoAnim");
		if (animation.isEmpty())
			return PlayState.STOP;
		state.getController().setAnimation(RawAnimation.begin().thenPlay(animation));
		// Without the reset the controller would keep its finished state, and writing the key
		// again would not replay the animation from the start.
		if (state.getController().hasAnimationFinished()) {
			stack.m_41784_().m_128473_("geckoAnim");
			state.getController().forceAnimationReset();
			return PlayState.STOP;
		}
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 means the animation is switched in without blending.
		controllers.add(new AnimationController<>(this, "procedureController", 0, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.m_21120_(hand);
		CompoundVRightclickedProcedure.execute(world, entity, itemstack);
		return InteractionResultHolder.m_19098_(itemstack);
	}
}
