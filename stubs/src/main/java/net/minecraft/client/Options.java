// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client;

import java.util.stream.IntStream;

/**
 * No options file is read or saved here, unlike Minecraft's, so keys keep their defaults.
 */
public class Options {
	public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
	public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
	public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
	public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
	public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
	public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
	public final KeyMapping f_92091_ = new KeyMapping("key.sprint", 341, "key.categories.movement");
	public final KeyMapping[] f_92056_ = IntStream.range(0, 9).mapToObj(i -> new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory")).toArray(KeyMapping[]::new);
	public boolean f_92062_;
}
