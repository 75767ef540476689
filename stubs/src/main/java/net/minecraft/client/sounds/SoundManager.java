// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code. A device: it keeps what it is given to play.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	public final List<SoundInstance> played = new ArrayList<>();

	public void m_120367_(SoundInstance sound) {
		played.add(sound);
	}
}
