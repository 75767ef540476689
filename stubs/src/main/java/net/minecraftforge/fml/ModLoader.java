// Stand-in of Forge for running the mod here: not the host's code.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

// Finds the mods by reading the class files, builds them and fires the loading events on the mod bus.
public class ModLoader {
	public static final List<Object> MODS = new ArrayList<>();
	public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

	public static void load() {
		load(Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).filter(s -> !s.isEmpty()).map(Paths::get).toArray(Path[]::new));
	}

	private static void load(Path... classRoots) {
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		List<Class<?>> classes = scan(classRoots);
		// Forge finds mods through their mods.toml and scan data; here each class on the class
		// path with @Mod is built with its no-argument constructor.
		for (Class<?> c : classes)
			if (c.isAnnotationPresent(Mod.class))
				MODS.add(construct(c));
		for (Class<?> c : classes) {
			Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
			// The modid is ignored here, while Forge registers a subscriber only for the mod it
			// names.
			if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT))
				(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
		}
		modBus.post(new RegisterCapabilitiesEvent());
		// Every registry gets its RegisterEvent: the game's (made when ForgeRegistries loads), the tabs' and any other.
		Objects.requireNonNull(ForgeRegistries.ITEMS);
		ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
		for (ForgeRegistry<?> registry : ForgeRegistry.all())
			modBus.post(new RegisterEvent(registry));
		// All mod-bus events are posted one after another on this thread, where Forge dispatches
		// lifecycle events such as common setup to mods in parallel.
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
		EntityRenderDispatcher renderers = Minecraft.m_91087_().m_91290_();
		modBus.post(new EntityRenderersEvent.AddLayers(renderers.f_114362_, renderers.getSkinMap(), renderers.context.m_174027_()));
		// Tab contents are built once at load here, while Forge posts this event whenever creative
		// tab contents are rebuilt.
		for (CreativeModeTab tab : tabs.getValues()) {
			tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
			modBus.post(new BuildCreativeModeTabContentsEvent(tab, tabs.getResourceKey(tab).orElseThrow()));
		}
	}

	private static Object construct(Class<?> modClass) {
		try {
			return modClass.getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Failed to create mod instance " + modClass.getName(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Failed to create mod instance " + modClass.getName(), e);
		}
	}

	// A class is taken when its bytes name one of the two annotation descriptors.
	private static List<Class<?>> scan(Path... roots) {
		String mod = "L" + Mod.class.getName().replace('.', '/');
		String[] descriptors = {mod + ";", mod + "$EventBusSubscriber;"};
		Set<String> names = new TreeSet<>();
		try {
			for (Path root : roots) {
				if (Files.isDirectory(root)) {
					try (Stream<Path> files = Files.walk(root)) {
						for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator)
							if (matches(Files.readAllBytes(file), descriptors))
								names.add(className(root.relativize(file).toString().replace(File.separatorChar, '/')));
					}
				} else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
					try (ZipFile jar = new ZipFile(root.toFile())) {
						for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements();) {
							ZipEntry entry = e.nextElement();
							if (entry.getName().endsWith(".class") && !entry.getName().startsWith("META-INF/") && matches(jar.getInputStream(entry).readAllBytes(), descriptors))
								names.add(className(entry.getName()));
						}
					}
				}
			}
			// The roots are the class path, so the loader that loaded the stand-in loads the mod too.
			List<Class<?>> classes = new ArrayList<>();
			for (String name : names)
				classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
			return classes;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean matches(byte[] bytes, String[] descriptors) {
		String text = new String(bytes, StandardCharsets.ISO_8859_1);
		for (String descriptor : descriptors)
			if (text.contains(descriptor))
				return true;
		return false;
	}

	private static String className(String path) {
		return path.substring(0, path.length() - ".class".length()).replace('/', '.');
	}
}
