// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.client.event;

public abstract class InputEvent extends net.minecraftforge.eventbus.api.Event {
	public static class Key extends InputEvent {
		private final int key;
		private final int action;

		public Key(int key, int scanCode, int action, int modifiers) {
			this.key = key;
			this.action = action;
		}

		public int getKey() {
			return key;
		}

		public int getAction() {
			return action;
		}
	}
}
