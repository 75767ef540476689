// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
	public final SoundEvent sound;
	public final float volume;
	public final float pitch;

	private SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound, volume, pitch);
	}
}
