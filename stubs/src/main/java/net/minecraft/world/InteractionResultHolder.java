// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.world;

public class InteractionResultHolder<T> {
	private final InteractionResult f_19083_;
	private final T f_19084_;

	public InteractionResultHolder(InteractionResult result, T object) {
		f_19083_ = result;
		f_19084_ = object;
	}

	public InteractionResult m_19089_() {
		return f_19083_;
	}

	public T m_19095_() {
		return f_19084_;
	}

	public static <T> InteractionResultHolder<T> m_19098_(T object) {
		return new InteractionResultHolder<>(InteractionResult.PASS, object);
	}
}
