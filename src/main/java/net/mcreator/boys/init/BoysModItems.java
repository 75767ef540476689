/*
 * Deferred item register for the boys namespace, holding compound_v. BoysModTabs reads COMPOUND_V,
 * which resolves only once REGISTRY has run.
 */
package net.mcreator.boys.init;

import net.mcreator.boys.item.CompoundVItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BoysModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "boys");
	public static final RegistryObject<Item> COMPOUND_V = REGISTRY.register("compound_v", () -> new CompoundVItem());
}
