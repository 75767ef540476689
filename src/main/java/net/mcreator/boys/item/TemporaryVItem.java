/*
 * A CompoundVItem variant whose text is fixed to "Temporary V" and whose use action hands the
 * player's stack for that hand to TemporaryVRightclickedProcedure.
 */
package net.mcreator.boys.item;

import net.mcreator.boys.procedures.TemporaryVRightclickedProcedure;
import net.minecraft.world.item.ItemStack;

public class TemporaryVItem extends CompoundVItem {

	public net.minecraft.network.chat.Component m_7626_(net.minecraft.world.item.ItemStack itemstack) {
		return net.minecraft.network.chat.Component.m_237113_("Temporary V");
	}

	@Override
	public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_7203_(net.minecraft.world.level.Level world, net.minecraft.world.entity.player.Player entity, net.minecraft.world.InteractionHand hand) {
		ItemStack itemstack = entity.m_21120_(hand);
		TemporaryVRightclickedProcedure.execute(world, entity, itemstack);
		// The same stack object goes back in the holder, so any change the procedure made to it in
		// place is what the result carries.
		return net.minecraft.world.InteractionResultHolder.m_19098_(itemstack);
	}
}
