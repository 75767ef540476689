// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

// One state per block; the behaviour properties are plain fields.
public class Block implements ItemLike {
	public static final List<BlockState> f_49791_ = new ArrayList<>();
	public final float destroyTime;
	public final boolean hasCollision;
	public final boolean liquid;
	private final BlockState f_49786_;

	public Block(float destroyTime, boolean hasCollision, boolean liquid) {
		this.destroyTime = destroyTime;
		this.hasCollision = hasCollision;
		this.liquid = liquid;
		f_49786_ = new BlockState(this);
		f_49791_.add(f_49786_);
	}

	public static int m_49956_(BlockState state) {
		return Math.max(0, f_49791_.indexOf(state));
	}

	public final BlockState m_49966_() {
		return f_49786_;
	}

	public Item m_5456_() {
		return Item.f_41373_.getOrDefault(this, Items.f_41852_);
	}
}
