/*
 * Deferred register for the single creative tab ct. Its builder is given a component built from
 * item_group.boys.ct, a supplier of a compound_v stack, and a generator that accepts compound_v.
 * BoysExtraItems adds more items to this tab by matching CT's key.
 */
package net.mcreator.boys.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class BoysModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "boys");
	/**
	 * The lambdas put off BoysModItems.COMPOUND_V.get() until the builder calls them, so the item
	 * must already be registered by then.
	 */
	public static final RegistryObject<CreativeModeTab> CT = REGISTRY.register("ct", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.boys.ct")).m_257737_(() -> new ItemStack(BoysModItems.COMPOUND_V.get())).m_257501_((parameters, tabData) -> {
		tabData.m_246326_(BoysModItems.COMPOUND_V.get());
	}).m_257652_());
}
