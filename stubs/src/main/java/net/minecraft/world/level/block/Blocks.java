// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks the mod names, plus stone for the floor and water (hardness as in the game).
public class Blocks {
	public static final Block f_50016_ = m_50795_("air", new Block(0.0F, false, false));
	public static final Block f_50069_ = m_50795_("stone", new Block(1.5F, true, false));
	public static final Block f_49990_ = m_50795_("water", new Block(100.0F, false, true));
	public static final Block f_50033_ = m_50795_("cobweb", new Block(4.0F, false, false));
	public static final Block f_50058_ = m_50795_("glass", new Block(0.3F, true, false));
	public static final Block f_50185_ = m_50795_("glass_pane", new Block(0.3F, true, false));
	public static final Block f_152498_ = m_50795_("tinted_glass", new Block(0.3F, true, false));
	public static final Block f_50126_ = m_50795_("ice", new Block(0.5F, true, false));
	public static final Block f_50354_ = m_50795_("packed_ice", new Block(0.5F, true, false));
	public static final Block f_50568_ = m_50795_("blue_ice", new Block(2.8F, true, false));

	private static Block m_50795_(String name, Block block) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
		return block;
	}
}
