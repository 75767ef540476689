package net.minecraftforge.common.capabilities;

// Stand-in of Forge for running the mod here: not the host's code.
public final class RegisterCapabilitiesEvent extends net.minecraftforge.eventbus.api.Event {
	public <T> void register(Class<T> type) {
		CapabilityManager.INSTANCE.get(type.getName()).registered = true;
	}
}
