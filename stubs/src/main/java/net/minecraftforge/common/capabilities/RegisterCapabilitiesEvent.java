// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.common.capabilities;

public final class RegisterCapabilitiesEvent extends net.minecraftforge.eventbus.api.Event {
	public <T> void register(Class<T> type) {
		CapabilityManager.INSTANCE.get(type.getName());
	}
}
