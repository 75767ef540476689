/*
 * Registers the temporary_v and the_virus items on the mod bus through RegisterEvent, and adds
 * them to the CT creative tab when its contents are built. The tab handler looks both items up
 * again by id, so these two ids are the only link between the handlers.
 */
package net.mcreator.boys.init;

import net.mcreator.boys.item.TemporaryVItem;
import net.mcreator.boys.item.TheVirusItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "boys", bus = Mod.EventBusSubscriber.Bus.MOD)
public class BoysExtraItems {
	public static final ResourceLocation TEMPORARY_V_ID = new ResourceLocation("boys", "temporary_v");
	public static final ResourceLocation THE_VIRUS_ID = new ResourceLocation("boys", "the_virus");

	@SubscribeEvent
	public static void registerItems(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.ITEMS, helper -> {
			helper.register(TEMPORARY_V_ID, new TemporaryVItem());
			helper.register(THE_VIRUS_ID, new TheVirusItem());
		});
	}

	@SubscribeEvent
	public static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
		// The event fires once for every creative tab, so every tab except CT is ignored here.
		if (!BoysModTabs.CT.getKey().equals(event.getTabKey()))
			return;
		Item temporaryV = ForgeRegistries.ITEMS.getValue(TEMPORARY_V_ID);
		Item theVirus = ForgeRegistries.ITEMS.getValue(THE_VIRUS_ID);
		// A lookup result that is null or equal to Items.f_41852_ is skipped, so an id that did
		// not resolve adds nothing to the tab.
		if (temporaryV != null && temporaryV != Items.f_41852_)
			event.m_246326_(temporaryV);
		if (theVirus != null && theVirus != Items.f_41852_)
			event.m_246326_(theVirus);
	}
}
