/*
 * Per-player state (power, three power flags, time-slow settings, superhero name) kept as a Forge
 * capability on every Player. It is saved through NBT, copied to the new entity on clone, and sent
 * to the owning client. The server sends the whole record on login, respawn and dimension change.
 * The client handler overwrites the local player's copy field by field. writeNBT and readNBT must
 * agree on keys, and buffer() and the decoding constructor must agree on field order.
 */
package net.mcreator.boys.network;

import java.util.function.Supplier;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.procedures.AbilityEffectsProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class BoysModVariables {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The sync message gets its id here during common setup, in order with the other
		// addNetworkMessage calls.
		BoysMod.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new, PlayerVariablesSyncMessage::handler);
	}

	@SubscribeEvent
	public static void init(RegisterCapabilitiesEvent event) {
		event.register(PlayerVariables.class);
	}

	@Mod.EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			sync(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
			sync(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
			sync(event.getEntity());
		}

		private static void sync(Player player) {
			// Runs only where the level is not client-side. A player without the capability gets a
			// fresh default record sent instead.
			if (!player.m_9236_().m_5776_())
				player.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables()).syncPlayerVariables(player);
		}

		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			event.getOriginal().revive();
			PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
			PlayerVariables clone = event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
			// All seven fields are copied on every clone. If the new entity has no capability, the
			// copies go into a throwaway default record and are lost.
			clone.power = original.power;
			clone.have_power = original.have_power;
			clone.using_power = original.using_power;
			clone.can_use_power = original.can_use_power;
			clone.timeSlow = original.timeSlow;
			clone.timeScale = original.timeScale;
			clone.superhero_name = original.superhero_name;
			// Timed power data is carried over separately, keyed by the power just copied.
			AbilityEffectsProcedure.copyTimedPower(event.getOriginal(), event.getEntity(), clone.power);
		}
	}

	/**
	 * Forge fills this handle once PlayerVariables is registered in the RegisterCapabilitiesEvent
	 * handler above.
	 */
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@Mod.EventBusSubscriber
	public static class PlayerVariablesProvider implements ICapabilitySerializable<Tag> {
		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			// Only players get the provider; other entities have no record, and callers fall back
			// to defaults.
			if (event.getObject() instanceof Player)
				event.addCapability(new ResourceLocation("boys", "player_variables"), new PlayerVariablesProvider());
		}

		private final PlayerVariables playerVariables = new PlayerVariables();
		/**
		 * The LazyOptional wraps the one record, so every getCapability caller reads and writes
		 * the same object.
		 */
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// The side argument is ignored; any other capability gets an empty optional.
			return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}

		@Override
		public Tag serializeNBT() {
			return playerVariables.writeNBT();
		}

		@Override
		public void deserializeNBT(Tag nbt) {
			playerVariables.readNBT(nbt);
		}
	}

	/**
	 * Defaults: no power, not using it, allowed to use it, no time slow, scale 1.0, empty name.
	 */
	public static class PlayerVariables {
		public String power = "";
		public boolean have_power = false;
		public boolean using_power = false;
		public boolean can_use_power = true;
		public boolean timeSlow = false;
		public double timeScale = 1.0;
		public String superhero_name = "";

		public void syncPlayerVariables(Entity entity) {
			// Only server players receive the packet; for any other entity the call does nothing.
			if (entity instanceof ServerPlayer serverPlayer)
				BoysMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(this));
		}

		public Tag writeNBT() {
			CompoundTag nbt = new CompoundTag();
			nbt.m_128359_("power", power);
			nbt.m_128379_("have_power", have_power);
			nbt.m_128379_("using_power", using_power);
			nbt.m_128379_("can_use_power", can_use_power);
			nbt.m_128379_("timeSlow", timeSlow);
			nbt.m_128347_("timeScale", timeScale);
			nbt.m_128359_("superhero_name", superhero_name);
			return nbt;
		}

		public void readNBT(Tag tag) {
			// The cast relies on the tag being the CompoundTag that writeNBT produced.
			CompoundTag nbt = (CompoundTag) tag;
			power = nbt.m_128461_("power");
			have_power = nbt.m_128471_("have_power");
			using_power = nbt.m_128471_("using_power");
			can_use_power = nbt.m_128471_("can_use_power");
			timeSlow = nbt.m_128471_("timeSlow");
			timeScale = nbt.m_128459_("timeScale");
			superhero_name = nbt.m_128461_("superhero_name");
		}
	}

	public static class PlayerVariablesSyncMessage {
		private final PlayerVariables data;

		/**
		 * Reads in the same order buffer() writes: string, four booleans, double, string, with a
		 * 32767-character limit on each string.
		 */
		public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
			this.data = new PlayerVariables();
			this.data.power = buffer.m_130136_(32767);
			this.data.have_power = buffer.readBoolean();
			this.data.using_power = buffer.readBoolean();
			this.data.can_use_power = buffer.readBoolean();
			this.data.timeSlow = buffer.readBoolean();
			this.data.timeScale = buffer.readDouble();
			this.data.superhero_name = buffer.m_130136_(32767);
		}

		public PlayerVariablesSyncMessage(PlayerVariables data) {
			// Keeps a reference to the given record rather than a copy; its fields are read when
			// the message is encoded.
			this.data = data;
		}

		public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
			buffer.m_130072_(message.data.power, 32767);
			buffer.writeBoolean(message.data.have_power);
			buffer.writeBoolean(message.data.using_power);
			buffer.writeBoolean(message.data.can_use_power);
			buffer.writeBoolean(message.data.timeSlow);
			buffer.writeDouble(message.data.timeScale);
			buffer.m_130072_(message.data.superhero_name, 32767);
		}

		public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				// The update is applied only on client reception, and only when the client player
				// read here is non-null.
				if (context.getDirection().getReceptionSide().isClient() && Minecraft.m_91087_().f_91074_ != null) {
					PlayerVariables variables = Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
					variables.power = message.data.power;
					variables.have_power = message.data.have_power;
					variables.using_power = message.data.using_power;
					variables.can_use_power = message.data.can_use_power;
					variables.timeSlow = message.data.timeSlow;
					variables.timeScale = message.data.timeScale;
					variables.superhero_name = message.data.superhero_name;
				}
			});
			// The packet is marked handled at once; the field copy runs later, on the main thread,
			// through enqueueWork.
			context.setPacketHandled(true);
		}
	}
}
