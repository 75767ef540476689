// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.main;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

// The few vanilla commands a player needs here, each taking the rest of the line: give, effect, summon, setblock, tp; and publish.
public class VanillaCommands {
	private static final Map<String, EntityType<Mob>> MOBS = new HashMap<>();

	interface Body {
		String run(CommandSourceStack source, String[] args) throws CommandSyntaxException;
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		add(dispatcher, "give", VanillaCommands::give);
		add(dispatcher, "effect", VanillaCommands::effect);
		add(dispatcher, "summon", VanillaCommands::summon);
		add(dispatcher, "setblock", VanillaCommands::setblock);
		add(dispatcher, "tp", VanillaCommands::tp);
		dispatcher.register(Commands.m_82127_("publish").requires(s -> s.m_6761_(2)).executes(c -> done(c.getSource(), publish(c.getSource()))));
	}

	private static void add(CommandDispatcher<CommandSourceStack> dispatcher, String name, Body body) {
		dispatcher.register(Commands.m_82127_(name).requires(s -> s.m_6761_(2)).then(Commands.m_82129_("args", StringArgumentType.greedyString())
				.executes(c -> done(c.getSource(), body.run(c.getSource(), StringArgumentType.getString(c, "args").trim().split("\\s+"))))));
	}

	private static int done(CommandSourceStack source, String done) {
		if (source.m_81373_() instanceof ServerPlayer player)
			player.m_213846_(Component.m_237113_(done));
		else
			System.out.println("[chat] " + done);
		return 1;
	}

	private static String give(CommandSourceStack source, String[] a) throws CommandSyntaxException {
		Item item = ForgeRegistries.ITEMS.getValue(id(arg(a, 1)));
		if (item == null)
			throw new CommandSyntaxException("Unknown item '" + a[1] + "'");
		int count = a.length > 2 ? number(a[2]) : 1;
		String name = "", to = "";
		// Unlike vanilla /give, which merges into matching stacks and drops what does not fit, the
		// whole stack goes into the lowest-indexed empty slot, and a full inventory fails the
		// command.
		for (ServerPlayer player : players(source, a[0])) {
			to = player.m_36316_().getName();
			List<ItemStack> slots = player.m_150109_().f_35974_;
			int slot = -1;
			for (int i = slots.size() - 1; i >= 0; i--)
				slot = slots.get(i).m_41619_() ? i : slot;
			if (slot < 0)
				throw new CommandSyntaxException("No room in the inventory of " + player.m_36316_().getName());
			ItemStack stack = new ItemStack(item, count);
			slots.set(slot, stack);
			player.m_150109_().m_6596_();
			name = stack.m_41786_().getString();
		}
		return "Gave " + count + " [" + name + "] to " + to;
	}

	private static String effect(CommandSourceStack source, String[] a) throws CommandSyntaxException {
		// Here /effect clear needs a target, while vanilla clears the executor's own effects when
		// none is given.
		if (a[0].equals("clear")) {
			for (ServerPlayer player : players(source, arg(a, 1)))
				for (MobEffectInstance instance : List.copyOf(player.m_21220_()))
					if (a.length < 3 || instance.m_19544_() == effectOf(a[2]))
						player.m_21195_(instance.m_19544_());
			return "Removed effects from " + a[1];
		}
		if (!a[0].equals("give"))
			throw new CommandSyntaxException("Usage: /effect give <targets> <effect> [seconds] [amplifier] | /effect clear <targets> [effect]");
		MobEffect effect = effectOf(arg(a, 2));
		int seconds = a.length > 3 ? number(a[3]) : 30;
		int amplifier = a.length > 4 ? number(a[4]) : 0;
		String to = "";
		for (ServerPlayer player : players(source, a[1])) {
			player.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier));
			to = player.m_36316_().getName();
		}
		return "Applied effect " + a[2] + " to " + to;
	}

	private static String summon(CommandSourceStack source, String[] a) throws CommandSyntaxException {
		ResourceLocation id = id(a[0]);
		// Any id but zombie becomes a plain Mob sized 0.6 by 1.95 and cached per path, so unknown
		// ids are not rejected as in vanilla.
		EntityType<Mob> type = id.m_135815_().equals("zombie") ? EntityType.f_20501_
				: MOBS.computeIfAbsent(id.m_135815_(), path -> new EntityType<>(Mob::new, EntityDimensions.m_20395_(0.6F, 1.95F), path));
		Entity entity = type.m_20615_(source.m_81372_());
		Vec3 at = a.length > 3 ? position(source, a, 1) : source.m_81371_();
		entity.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
		source.m_81372_().m_7967_(entity);
		return "Summoned new " + id.m_135815_() + " (id " + entity.m_19879_() + ")";
	}

	private static String setblock(CommandSourceStack source, String[] a) throws CommandSyntaxException {
		Vec3 at = position(source, a, 0);
		Block block = ForgeRegistries.BLOCKS.getValue(id(arg(a, 3)));
		if (block == null)
			throw new CommandSyntaxException("Unknown block '" + a[3] + "'");
		BlockPos pos = BlockPos.m_274446_(at);
		// Vanilla setblock fails when the block is already in that state; here the change is
		// always reported.
		source.m_81372_().m_46597_(pos, block.m_49966_());
		return "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
	}

	private static String tp(CommandSourceStack source, String[] a) throws CommandSyntaxException {
		Vec3 at = position(source, a, 0);
		source.m_81373_().m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
		return "Teleported to " + at;
	}

	// Opens the integrated server to LAN on the default port; no LAN listener is started here.
	private static String publish(CommandSourceStack source) throws CommandSyntaxException {
		MinecraftServer server = source.m_81372_().m_7654_();
		if (server.m_6992_())
			throw new CommandSyntaxException("Server is already hosted on port " + server.publishedPort);
		server.publishedPort = 25565;
		return "Local game hosted on port " + server.publishedPort;
	}

	private static List<ServerPlayer> players(CommandSourceStack source, String target) throws CommandSyntaxException {
		List<ServerPlayer> all = source.m_81372_().m_7654_().m_6846_().m_11314_();
		if (target.equals("@a"))
			return all;
		// Here @p gives the source's own player rather than the player nearest the source
		// position, and any other selector is looked up as a player name.
		if (target.equals("@s") || target.equals("@p"))
			return List.of(source.m_81375_());
		for (ServerPlayer player : all)
			if (player.m_36316_().getName().equalsIgnoreCase(target))
				return List.of(player);
		throw new CommandSyntaxException("No player was found");
	}

	private static MobEffect effectOf(String name) throws CommandSyntaxException {
		MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id(name));
		if (effect == null)
			throw new CommandSyntaxException("Unknown effect '" + name + "'");
		return effect;
	}

	// x y z, each absolute or ~relative to the source.
	private static Vec3 position(CommandSourceStack source, String[] a, int from) throws CommandSyntaxException {
		double[] xyz = new double[3];
		double[] base = {source.m_81371_().f_82479_, source.m_81371_().f_82480_, source.m_81371_().f_82481_};
		for (int i = 0; i < 3; i++) {
			String s = arg(a, from + i);
			try {
				xyz[i] = s.startsWith("~") ? base[i] + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new CommandSyntaxException("Expected a coordinate but found '" + s + "'");
			}
		}
		return new Vec3(xyz[0], xyz[1], xyz[2]);
	}

	private static int number(String s) throws CommandSyntaxException {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Expected an integer but found '" + s + "'");
		}
	}

	private static String arg(String[] a, int i) throws CommandSyntaxException {
		if (i >= a.length || a[i].isEmpty())
			throw new CommandSyntaxException("Incomplete command, argument " + (i + 1) + " is missing");
		return a[i];
	}

	private static ResourceLocation id(String s) {
		return s.contains(":") ? new ResourceLocation(s) : new ResourceLocation("minecraft", s);
	}
}
