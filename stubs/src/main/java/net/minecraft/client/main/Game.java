// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.main;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.LockSupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.LoopbackProfileServer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

// The launcher: one integrated server and one client in this process, stepped 50 ms of game time at a time.
public class Game {
	private static final Tee OUT = new Tee();
	private static volatile long clock;
	private static Game game;
	public final Minecraft mc;
	public final MinecraftServer server;
	public final ServerLevel level;
	public final Commands commands = new Commands();
	public final Lines lines = new Lines(this);
	// Server entity -> its client copy.
	public final Map<Entity, Entity> twins = new IdentityHashMap<>();
	private final Map<Player, String[]> sentSlots = new IdentityHashMap<>();
	private final Set<String> errors = new HashSet<>();
	private final Map<Item, Boolean> builtinEntityItems = new HashMap<>();
	private int carriedSlot;
	public ServerPlayer player;
	public GuiGraphics lastGui = new GuiGraphics();
	// Vertices drawn in the last frame, by render type.
	public Map<String, Integer> lastDrawn = Map.of();
	// false: ticks run as fast as they can instead of at 20 a second.
	public boolean pace = true;
	public boolean running = true;
	public int serverTicks, clientTicks, frames;

	private Game() {
		LoopbackProfileServer.start();
		Util.timeSource = () -> clock * 1000000L;
		mc = Minecraft.m_91087_();
		ModLoader.load();
		for (Object mod : ModLoader.MODS)
			loadLanguage(mod.getClass().getAnnotation(Mod.class).value());
		server = new MinecraftServer();
		ServerLifecycleHooks.setCurrentServer(server);
		level = server.m_129783_();
		for (int x = -128; x <= 128; x++)
			for (int z = -128; z <= 128; z++)
				level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
		level.m_8733_(new BlockPos(0, 63, 0), 0.0F);
		VanillaCommands.register(commands.m_82094_());
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
		mc.f_91073_ = new ClientLevel(new ClientPacketListener());
		mc.f_91063_.detachedCamera = true;
		player = join(mc.m_91094_().m_92548_(), 2);
		tick(1);
	}

	// The client's language: each mod's en_us.json, as the resource manager would load it.
	private static void loadLanguage(String modid) {
		try (InputStream in = Game.class.getResourceAsStream("/assets/" + modid + "/lang/en_us.json")) {
			if (in != null)
				JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Starts the game once per process; later calls return the running one.
	public static synchronized Game start() {
		if (game == null) {
			System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
			game = new Game();
		}
		return game;
	}

	// A player logs in at the spawn: the client learns of it (player info) before the login event.
	public ServerPlayer join(GameProfile profile, int permissionLevel) {
		ServerPlayer joined = new ServerPlayer(server, level, profile);
		joined.setPermissionLevel(permissionLevel);
		mc.f_91073_.f_104561_.addPlayer(profile);
		server.m_6846_().placeNewPlayer(joined);
		return joined;
	}

	public void leave(ServerPlayer left) {
		server.m_6846_().m_11286_(left);
		mc.f_91073_.f_104561_.removePlayer(left.m_20148_());
		syncClient();
	}

	public ServerPlayer respawn() {
		player = server.m_6846_().m_11236_(player, false);
		syncClient();
		return player;
	}

	public LocalPlayer localPlayer() {
		return mc.f_91074_;
	}

	// Runs one typed line; returns all that was printed meanwhile.
	public synchronized String run(String line) {
		OUT.take();
		try {
			lines.run(line.strip());
		} catch (RuntimeException | LinkageError e) {
			report("", e);
		}
		System.out.flush();
		return OUT.take();
	}

	public void tick(int steps) {
		long realStart = System.nanoTime(), start = clock;
		for (int i = 0; i < steps && running; i++) {
			step();
			long ahead = (clock - start) * 1000000L - (System.nanoTime() - realStart);
			if (pace && ahead > 0)
				LockSupport.parkNanos(ahead);
		}
	}

	// 50 ms of game time: the server ticks when due, the client copies its entities, ticks as its timer says and draws a frame.
	private void step() {
		clock += 50;
		guard("server tick", () -> {
			if (server.tickIfDue())
				serverTicks++;
		});
		guard("client sync", this::syncClient);
		int ticks = Math.min(10, mc.f_90991_.m_92525_(Util.m_137550_()));
		for (int i = 0; i < ticks; i++)
			guard("client tick", this::clientTick);
		guard("frame", this::frame);
	}

	private void clientTick() {
		clientTicks++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		movementInput();
		hotbar();
		mc.f_91073_.gameTime++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		mc.runQueuedWork();
	}

	// As the game mode, the client tells the server the held slot when it changed; then the hotbar keys choose it.
	private void hotbar() {
		Inventory inventory = mc.f_91074_.m_150109_();
		int slot = inventory.f_35977_;
		if (slot != carriedSlot) {
			carriedSlot = slot;
			server.execute(() -> player.m_150109_().f_35977_ = slot);
		}
		for (int i = 0; i < 9; i++)
			if (mc.f_91066_.f_92056_[i].m_90859_())
				inventory.f_35977_ = i;
	}

	// The movement the client would send: the movement keys become the server player's input.
	private void movementInput() {
		if (player.m_213877_())
			return;
		// In Minecraft the client moves its own player and reports the result; here the keys drive
		// the server player, and the local player only follows it through syncClient.
		boolean free = mc.f_91080_ == null;
		var o = mc.f_91066_;
		player.f_20902_ = free ? (o.f_92085_.m_90857_() ? 1 : 0) - (o.f_92087_.m_90857_() ? 1 : 0) : 0;
		player.f_20900_ = free ? (o.f_92086_.m_90857_() ? 1 : 0) - (o.f_92088_.m_90857_() ? 1 : 0) : 0;
		player.m_20260_(free && o.f_92090_.m_90857_());
		player.m_6858_(free && o.f_92091_.m_90857_() && player.f_20902_ > 0);
		if (free && o.f_92089_.m_90857_() && player.m_20096_() && !player.m_150110_().f_35935_) {
			Vec3 v = player.m_20184_();
			player.m_20334_(v.f_82479_, 0.42D, v.f_82481_);
		}
	}

	private void frame() {
		frames++;
		float partialTick = mc.f_90991_.f_92518_;
		MultiBufferSource.BufferSource main = mc.m_91269_().m_110104_(), outline = mc.m_91269_().m_110109_().f_109902_;
		Map<RenderType, Integer> before = new HashMap<>(main.drawn), outlineBefore = new HashMap<>(outline.drawn);
		mc.f_91063_.m_109093_(partialTick, clock * 1000000L, true);
		// Minecraft draws held items within each entity's rendering at the hand; here only
		// players' builtin/entity items are drawn, after the level, each with a new pose stack.
		for (Entity entity : mc.f_91073_.m_104735_())
			if (entity instanceof Player holder)
				for (InteractionHand hand : InteractionHand.values()) {
					ItemStack stack = holder.m_21120_(hand);
					IClientItemExtensions extensions = IClientItemExtensions.of(stack);
					if (!stack.m_41619_() && extensions != null && builtinEntity(stack.m_41720_()))
						extensions.getCustomRenderer().m_108829_(stack, hand == InteractionHand.MAIN_HAND ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND : ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
								new PoseStack(), main, LightTexture.f_173045_, 10 << 16);
				}
		main.m_109911_();
		Map<String, Integer> counts = new TreeMap<>();
		main.drawn.forEach((type, n) -> counts.merge(type.toString(), n - before.getOrDefault(type, 0), Integer::sum));
		outline.drawn.forEach((type, n) -> counts.merge("outline " + type, n - outlineBefore.getOrDefault(type, 0), Integer::sum));
		counts.values().removeIf(n -> n == 0);
		lastDrawn = counts;
		GuiGraphics graphics = new GuiGraphics();
		MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), graphics, partialTick));
		if (mc.f_91080_ != null)
			mc.f_91080_.m_88315_(graphics, lines.mouseX, lines.mouseY, partialTick);
		lastGui = graphics;
	}

	// As the model bakery: an item is drawn by its custom renderer only when its item model's parent is builtin/entity.
	private boolean builtinEntity(Item item) {
		return builtinEntityItems.computeIfAbsent(item, i -> {
			ResourceLocation id = ForgeRegistries.ITEMS.getKey(i);
			return isBuiltinEntity(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
		});
	}

	private boolean isBuiltinEntity(ResourceLocation model) {
		if (model.m_135815_().equals("builtin/entity"))
			return true;
		Optional<Resource> file = mc.m_91098_().m_213713_(new ResourceLocation(model.m_135827_(), "models/" + model.m_135815_() + ".json"));
		if (file.isEmpty())
			return false;
		try (InputStream in = file.get().m_215507_()) {
			JsonElement parent = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("parent");
			return parent != null && isBuiltinEntity(new ResourceLocation(parent.getAsString()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Copies the server's entities onto their client copies, making and dropping copies as they come and go.
	void syncClient() {
		ClientLevel clientLevel = mc.f_91073_;
		for (Entity entity : new ArrayList<>(twins.keySet())) {
			if (entity.m_213877_() || level.m_6815_(entity.m_19879_()) != entity) {
				Entity twin = twins.remove(entity);
				clientLevel.m_104739_(twin.m_19879_(), Entity.RemovalReason.DISCARDED);
				sentSlots.remove(entity);
			}
		}
		for (Entity entity : level.m_8583_()) {
			Entity twin = twins.get(entity);
			boolean fresh = twin == null;
			if (fresh) {
				twin = twinOf(entity, clientLevel);
				if (twin == null)
					continue;
				twin.m_20084_(entity.m_20148_());
				twins.put(entity, twin);
				clientLevel.m_104627_(entity.m_19879_(), twin);
				if (twin instanceof LocalPlayer local)
					mc.f_91074_ = local;
			}
			copy(entity, twin);
			if (fresh)
				twin.m_146867_();
		}
	}

	private Entity twinOf(Entity entity, ClientLevel clientLevel) {
		if (entity instanceof Player p)
			return p.m_20148_().equals(mc.m_91094_().m_92548_().getId()) ? new LocalPlayer(mc, clientLevel) : new RemotePlayer(clientLevel, p.m_36316_());
		return entity.m_6095_().m_20615_(clientLevel);
	}

	private void copy(Entity from, Entity to) {
		to.m_146867_();
		to.f_19797_ = from.f_19797_;
		to.m_20124_(from.m_20089_());
		to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
		to.m_146922_(from.m_146908_());
		to.m_146926_(from.m_146909_());
		to.m_20256_(from.m_20184_());
		to.m_6853_(from.m_20096_());
		to.m_20260_(from.m_6144_());
		to.m_6858_(from.m_20142_());
		to.m_6842_(from.m_20145_());
		to.m_146915_(from.m_142038_());
		to.m_20242_(from.m_20068_());
		to.m_6593_(from.m_7770_());
		to.f_19789_ = from.f_19789_;
		if (!(from instanceof LivingEntity a) || !(to instanceof LivingEntity b))
			return;
		b.f_20884_ = b.f_20883_;
		b.f_20886_ = b.f_20885_;
		b.f_20883_ = a.f_20883_;
		b.f_20885_ = a.f_20885_;
		b.f_20900_ = a.f_20900_;
		b.f_20902_ = a.f_20902_;
		b.maxHealth = a.maxHealth;
		b.m_21153_(a.m_21223_());
		b.f_20916_ = a.f_20916_;
		b.f_20917_ = a.f_20917_;
		b.f_20919_ = a.f_20919_;
		// Every sync removes all of the copy's effects and adds copies of the server's, where
		// Minecraft sends only the effects added or removed.
		for (MobEffect effect : new ArrayList<>(b.m_21220_().stream().map(MobEffectInstance::m_19544_).toList()))
			b.m_21195_(effect);
		for (MobEffectInstance effect : a.m_21220_())
			b.m_7292_(new MobEffectInstance(effect));
		double dx = b.m_20185_() - b.f_19790_, dz = b.m_20189_() - b.f_19792_;
		b.f_267362_.m_267566_(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
		if (a instanceof Player pa && b instanceof Player pb) {
			if (pa.m_21255_() != pb.m_21255_()) {
				if (pa.m_21255_())
					pb.m_36320_();
				else
					pb.m_36321_();
			}
			copyInventory(pa, pb);
		}
	}

	// As the container sync: only slots the server changed since the last copy are sent. So is the held slot (last entry),
	// which the client otherwise chooses itself.
	private void copyInventory(Player from, Player to) {
		Inventory a = from.m_150109_(), b = to.m_150109_();
		String[] sent = sentSlots.computeIfAbsent(from, p -> new String[38]);
		// Armor slots are not copied, though Minecraft's inventory menu syncs them along with
		// these.
		for (int i = 0; i < 37; i++) {
			ItemStack stack = i < 36 ? a.f_35974_.get(i) : a.f_35976_.get(0);
			String sign = stack.m_41619_() ? "" : stack + " " + stack.m_41784_();
			if (sign.equals(sent[i]))
				continue;
			sent[i] = sign;
			if (i < 36)
				b.f_35974_.set(i, stack.m_41777_());
			else
				b.f_35976_.set(0, stack.m_41777_());
		}
		if (!String.valueOf(a.f_35977_).equals(sent[37])) {
			sent[37] = String.valueOf(a.f_35977_);
			b.f_35977_ = a.f_35977_;
		}
	}

	private void guard(String phase, Runnable action) {
		try {
			action.run();
		} catch (RuntimeException | LinkageError e) {
			if (errors.add(phase + e))
				report(phase + ": ", e);
		}
	}

	private static void report(String where, Throwable e) {
		System.out.println("[error] " + where + e);
		StackTraceElement[] trace = e.getStackTrace();
		for (int i = 0; i < Math.min(4, trace.length); i++)
			System.out.println("[error]   at " + trace[i]);
	}

	public void stop() {
		running = false;
		LoopbackProfileServer.stop();
	}

	// Standard output, also kept so that run() can hand back what a line printed.
	private static final class Tee extends OutputStream {
		private final PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		private final ByteArrayOutputStream kept = new ByteArrayOutputStream();

		@Override
		public synchronized void write(int b) {
			console.write(b);
			kept.write(b);
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) {
			console.write(b, off, len);
			kept.write(b, off, len);
		}

		@Override
		public void flush() {
			console.flush();
		}

		synchronized String take() {
			String text = kept.toString(StandardCharsets.UTF_8);
			kept.reset();
			return text;
		}
	}
}
