/*
 * Client-only key bindings for the superpower and time-slow actions. Each KeyMapping overrides
 * m_7249_ to catch the moment the key goes down. At that moment it sends a message to the server
 * and also runs that message's pressAction locally for the client player. KeyEventListener calls
 * m_90859_ on both mappings every client tick while f_91080_ is null.
 */
package net.mcreator.boys.init;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.SuperpowerMessage;
import net.mcreator.boys.network.TimeslowMessage;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BoysModKeyMappings {
	public static final KeyMapping SUPERPOWER = new KeyMapping("key.boys.superpower", 82, "key.categories.boys") {
		// Holds the last state seen. The action fires only on a change from false to true, so
		// holding the key down triggers it once.
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown) {
				BoysMod.PACKET_HANDLER.sendToServer(new SuperpowerMessage(0, 0));
				// Runs locally as well as being sent, with the same zero arguments as the packet.
				SuperpowerMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping TIMESLOW = new KeyMapping("key.boys.timeslow", 71, "key.categories.boys") {
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown) {
				BoysMod.PACKET_HANDLER.sendToServer(new TimeslowMessage(0, 0));
				// Same press-edge pattern as SUPERPOWER, applied to the time-slow message.
				TimeslowMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
			}
			isDownOld = isDown;
		}
	};

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(SUPERPOWER);
		event.register(TIMESLOW);
	}

	/**
	 * Subscribes on the default Forge bus, unlike the outer class on the MOD bus, because client
	 * tick events are posted there.
	 */
	@Mod.EventBusSubscriber(Dist.CLIENT)
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			if (Minecraft.m_91087_().f_91080_ == null) {
				SUPERPOWER.m_90859_();
				TIMESLOW.m_90859_();
			}
		}
	}
}
