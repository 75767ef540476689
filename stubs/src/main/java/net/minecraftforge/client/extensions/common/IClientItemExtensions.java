// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
	// The extensions the stack's item gave in Item.initializeClient, or null.
	static IClientItemExtensions of(ItemStack stack) {
		return stack.m_41720_().getRenderPropertiesInternal() instanceof IClientItemExtensions extensions ? extensions : null;
	}

	BlockEntityWithoutLevelRenderer getCustomRenderer();
}
