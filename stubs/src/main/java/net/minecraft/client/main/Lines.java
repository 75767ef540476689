// Stand-in of Minecraft 1.20.1 for running the mod here: not the host's code.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import software.bernie.geckolib.renderer.GeoItemRenderer;

// The typed lines: each is what a player does at the keyboard and mouse, or a look at the game's state.
public class Lines {
	private static final String HELP = """
			Lines (an action line is followed by one game tick of 50 ms):
			  /<command>                  run a command as the player, e.g. /superpower fly, /hero, /give @s boys:compound_v,
			                              /effect give @s boys:speed 30 0, /summon minecraft:zombie ~3 ~ ~, /setblock 2 64 0 minecraft:glass, /tp 0 70 0
			  hold <key> | release <key>  key down / up; keys: r g h 1-9 space shift ctrl forward back left right rmb esc enter backspace, or any letter
			  press <key>                 hold, then release
			  tick [n]                    let n ticks pass (default 1)
			  use                         right-click with the held item
			  chat <text>                 say something in chat
			  hurt player|mob <amount>    damage the player or the nearest mob
			  kill player|mob             deal a deadly hit; respawn brings a dead player back
			  respawn                     respawn after death
			  turn <yaw> <pitch>          look that way
			  click <x> <y>               left-click the open screen at GUI coordinates
			  drag <x1> <y1> <x2> <y2>    drag with the left button
			  type <text>                 type into the focused text field
			  join <name> | leave <name>  another player logs in / out
			  look vars|effects|pos|motion|health|items|mobs|screen|hud|names|render|time|load
			  quit""";
	private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("space", 32), Map.entry("shift", 340), Map.entry("ctrl", 341), Map.entry("forward", 87),
			Map.entry("back", 83), Map.entry("left", 65), Map.entry("right", 68), Map.entry("esc", 256), Map.entry("enter", 257), Map.entry("backspace", 259));
	private final Game game;
	private final Set<String> held = new HashSet<>();
	private final Map<Entity, List<ICapabilityProvider>> caps = new WeakHashMap<>();
	int mouseX, mouseY;

	Lines(Game game) {
		this.game = game;
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, AttachCapabilitiesEvent.class, e -> {
			if (e.getObject() instanceof Entity entity)
				caps.put(entity, new ArrayList<>(e.getCapabilities().values()));
		});
	}

	void run(String line) {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		String[] w = line.split("\\s+");
		String rest = line.substring(w[0].length()).strip();
		switch (line.startsWith("/") ? "/" : w[0]) {
			case "help" -> System.out.println(HELP);
			case "tick" -> game.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
			case "look" -> look(w.length > 1 ? w[1] : "pos");
			case "quit", "exit" -> game.running = false;
			default -> {
				if (act(line, w, rest))
					game.tick(1);
				else
					System.out.println("Unknown line '" + line + "': type help");
			}
		}
	}

	private boolean act(String line, String[] w, String rest) {
		ServerPlayer player = game.player;
		switch (line.startsWith("/") ? "/" : w[0]) {
			case "/" -> game.commands.m_230957_(player.m_20203_(), line);
			case "hold" -> key(w[1], true);
			case "release" -> key(w[1], false);
			case "press" -> {
				key(w[1], true);
				game.tick(1);
				key(w[1], false);
			}
			case "use" -> {
				Minecraft mc = game.mc;
				if (mc.f_91074_ != null && mc.f_91080_ == null)
					mc.f_91074_.m_21120_(InteractionHand.MAIN_HAND).m_41682_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
				// The item's use runs directly on the client player (only when no screen is open)
				// and, queued on the server thread, on the server player, where the real client
				// would send a use packet instead.
				game.server.execute(() -> player.m_21120_(InteractionHand.MAIN_HAND).m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND));
			}
			case "chat" -> {
				// Chat never travels as a client packet: the server-side event is posted here
				// directly, and a cancelled event suppresses the broadcast of the "<name> text"
				// line.
				ServerChatEvent event = new ServerChatEvent(player, rest, Component.m_237113_(rest));
				if (!MinecraftForge.EVENT_BUS.post(event))
					game.server.m_6846_().m_240416_(Component.m_237113_("<" + player.m_36316_().getName() + "> " + event.getMessage().getString()), false);
			}
			case "hurt", "kill" -> {
				LivingEntity target = w[1].equals("mob") ? nearestMob() : player;
				float amount = w[0].equals("kill") ? Float.MAX_VALUE : Float.parseFloat(w[2]);
				if (target == null)
					System.out.println("No mob around: /summon one");
				else
					target.m_6469_(target == player ? player.m_269291_().m_269264_() : player.m_269291_().m_269075_(player), amount);
			}
			case "respawn" -> game.respawn();
			case "turn" -> {
				player.m_146922_(Float.parseFloat(w[1]));
				player.m_146926_(Float.parseFloat(w[2]));
				player.f_20885_ = player.m_146908_();
			}
			case "click" -> {
				move(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				button(0, true);
				button(0, false);
			}
			case "drag" -> {
				int x1 = Integer.parseInt(w[1]), y1 = Integer.parseInt(w[2]), x2 = Integer.parseInt(w[3]), y2 = Integer.parseInt(w[4]);
				move(x1, y1);
				button(0, true);
				// The drag reaches the end point in four steps using integer division, e.g. 0,0 to
				// 10,10 passes 2,2, 5,5 and 7,7 before 10,10.
				for (int i = 1; i <= 4; i++)
					move(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
				button(0, false);
			}
			case "type" -> rest.codePoints().forEach(c -> game.mc.f_91068_.m_90889_(window(), c, 0));
			case "join" -> game.join(new User(w[1]).m_92548_(), 0);
			case "leave" -> game.server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(w[1]) && p != player).findFirst().ifPresent(game::leave);
			default -> {
				return false;
			}
		}
		return true;
	}

	private void key(String name, boolean down) {
		// A second hold of a held key, or a release of a free one, sends nothing, so the game
		// never sees a doubled press.
		if (held.contains(name) == down)
			return;
		if (down)
			held.add(name);
		else
			held.remove(name);
		if (name.endsWith("mb")) {
			button(name.equals("rmb") ? 1 : name.equals("mmb") ? 2 : 0, down);
			return;
		}
		Integer code = KEYS.get(name);
		if (code == null && name.length() == 1 && Character.isLetterOrDigit(name.charAt(0)))
			code = (int) Character.toUpperCase(name.charAt(0));
		if (code == null) {
			held.remove(name);
			throw new IllegalArgumentException("Unknown key " + name);
		}
		game.mc.f_91068_.m_90893_(window(), code, 0, down ? 1 : 0, 0);
	}

	private void move(int x, int y) {
		mouseX = x;
		mouseY = y;
		// GUI coordinates are scaled to window pixels before reaching the mouse handler, e.g.
		// click 100 50 at scale 2 places the cursor at 200,100.
		double scale = game.mc.m_91268_().m_85449_();
		game.mc.f_91067_.m_91561_(window(), x * scale, y * scale);
	}

	private void button(int button, boolean down) {
		game.mc.f_91067_.m_91530_(window(), button, down ? 1 : 0, 0);
	}

	private long window() {
		return game.mc.m_91268_().m_85439_();
	}

	private LivingEntity nearestMob() {
		LivingEntity nearest = null;
		for (Entity e : game.level.m_8583_())
			if (e instanceof LivingEntity living && !(e instanceof Player) && living.m_6084_() && (nearest == null || e.m_20280_(game.player) < nearest.m_20280_(game.player)))
				nearest = living;
		return nearest;
	}

	private void look(String what) {
		ServerPlayer p = game.player;
		Minecraft mc = game.mc;
		switch (what) {
			case "pos" -> System.out.printf("pos %.2f %.2f %.2f  yaw %.1f pitch %.1f  onGround %s  pose %s  (client %.2f %.2f %.2f)%n", p.m_20185_(), p.m_20186_(), p.m_20189_(),
					p.m_146908_(), p.m_146909_(), p.m_20096_(), p.m_20089_(), mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_());
			case "motion" -> {
				Vec3 v = p.m_20184_();
				System.out.printf("motion %.3f %.3f %.3f  speed %.3f  noGravity %s  fallFlying %s%n", v.f_82479_, v.f_82480_, v.f_82481_, v.m_82553_(), p.m_20068_(), p.m_21255_());
			}
			case "health" -> System.out.printf("health %.1f / %.1f%s  (client %.1f)%n", p.m_21223_(), p.m_21233_(), p.m_21224_() ? "  dead" : "", mc.f_91074_.m_21223_());
			case "effects" -> {
				System.out.println("effects of " + p.m_36316_().getName() + ": " + effects(p));
				System.out.println("client copy: " + effects(mc.f_91074_));
			}
			case "vars" -> {
				System.out.println("server: " + capabilities(p));
				System.out.println("client: " + capabilities(mc.f_91074_));
				System.out.println("persistent data: " + p.getPersistentData());
			}
			case "items" -> {
				List<String> items = new ArrayList<>();
				for (int i = 0; i < 36; i++)
					if (!p.m_150109_().f_35974_.get(i).m_41619_())
						items.add(i + ": " + p.m_150109_().f_35974_.get(i) + " " + p.m_150109_().f_35974_.get(i).m_41784_());
				System.out.println("held: " + p.m_21205_() + "  client held: " + mc.f_91074_.m_21205_() + " " + (mc.f_91074_.m_21205_().m_41619_() ? "" : mc.f_91074_.m_21205_().m_41784_()));
				System.out.println("inventory: " + items);
				IClientItemExtensions extensions = IClientItemExtensions.of(mc.f_91074_.m_21205_());
				if (extensions != null && extensions.getCustomRenderer() instanceof GeoItemRenderer<?> r)
					System.out.println("item renderer: drawn " + r.renderCount + " times, last model " + r.lastModel + ", texture " + r.lastTexture + ", animation " + r.lastAnimation);
			}
			case "mobs" -> {
				for (Entity e : game.level.m_8583_()) {
					if (e instanceof Player)
						continue;
					Entity twin = game.twins.get(e);
					System.out.printf("mob %d %s at %.2f %.2f %.2f%s%s%s%n", e.m_19879_(), e.m_6095_().m_20675_(), e.m_20185_(), e.m_20186_(), e.m_20189_(),
							e instanceof LivingEntity l ? String.format("  health %.1f  effects %s", l.m_21223_(), effects(l)) : "", e.m_142038_() ? "  glowing" : "",
							twin != null && twin.m_142038_() ? "  glowing on client" : "");
				}
			}
			case "screen" -> {
				Screen screen = mc.f_91080_;
				if (screen == null) {
					System.out.println("no screen open");
					return;
				}
				System.out.println("screen " + screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\" " + screen.f_96543_ + "x" + screen.f_96544_);
				for (AbstractWidget widget : screen.m_6702_())
					System.out.println("  " + widget.getClass().getSimpleName() + " \"" + widget.m_6035_().getString() + "\"" + (widget instanceof EditBox box ? " value \"" + box.m_94155_() + "\"" : "")
							+ " at " + widget.m_252754_() + "," + widget.m_252907_() + " size " + widget.m_5711_() + "x" + widget.m_93694_() + (widget.m_93696_() ? " focused" : ""));
			}
			case "hud" -> {
				GuiGraphics gui = game.lastGui;
				List<String> texts = new ArrayList<>();
				for (int i = 0; i < gui.drawnText.size(); i++)
					texts.add(gui.drawnText.get(i) + " at " + gui.textPlaces.get(i)[0] + "," + gui.textPlaces.get(i)[1]);
				System.out.println("last frame drew " + gui.fills + " fills, " + gui.blits.size() + " images, text: " + texts);
			}
			case "names" -> {
				for (Entity e : mc.f_91073_.m_104735_()) {
					if (!(e instanceof Player) && !e.m_8077_())
						continue;
					RenderNameTagEvent event = new RenderNameTagEvent(e, e.m_5446_(), mc.m_91290_().m_114382_(e), new PoseStack(), mc.m_91269_().m_110104_(), 15728880, 0.0F);
					MinecraftForge.EVENT_BUS.post(event);
					String shown = mc.m_91290_().nameTags.get(e.m_19879_());
					System.out.println(e.m_7755_().getString() + ": name tag \"" + event.getContent().getString() + "\"" + (shown != null ? ", drawn last frame as \"" + shown + "\"" : ""));
				}
			}
			case "render" -> System.out.println("last frame, vertices by render type: " + game.lastDrawn);
			case "load" -> {
				System.out.println("mods: " + ModLoader.MODS.stream().map(m -> m.getClass().getName()).toList());
				System.out.println("items: " + ForgeRegistries.ITEMS.getValues().stream().map(ForgeRegistries.ITEMS::getKey).filter(k -> !k.m_135827_().equals("minecraft")).toList());
				System.out.println("mob effects: " + ForgeRegistries.MOB_EFFECTS.getValues().stream().map(ForgeRegistries.MOB_EFFECTS::getKey).filter(k -> !k.m_135827_().equals("minecraft")).toList());
				ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
				for (CreativeModeTab tab : tabs.getValues())
					System.out.println("creative tab " + tabs.getKey(tab) + ": " + tab.m_260957_());
				System.out.println("key mappings: " + ModLoader.KEY_MAPPINGS.stream().map(k -> k.m_90860_() + "=" + k.getKey()).toList());
			}
			case "time" -> System.out.println("server ticks " + game.serverTicks + ", client ticks " + game.clientTicks + ", frames " + game.frames);
			default -> System.out.println("look vars|effects|pos|motion|health|items|mobs|screen|hud|names|render|time|load");
		}
	}

	private static String effects(LivingEntity entity) {
		List<String> list = new ArrayList<>();
		for (MobEffectInstance e : entity.m_21220_()) {
			Object id = ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_());
			list.add((id != null ? id : e.m_19544_().m_19481_()) + " " + e.m_19564_() + " " + e.m_19557_() + "t");
		}
		return list.toString();
	}

	private String capabilities(Entity entity) {
		List<String> list = new ArrayList<>();
		for (ICapabilityProvider provider : caps.getOrDefault(entity, List.of()))
			if (provider instanceof INBTSerializable<?> serializable)
				list.add(String.valueOf(serializable.serializeNBT()));
		return String.join(" ", list);
	}
}
