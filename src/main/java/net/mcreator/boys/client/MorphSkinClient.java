/*
 * Turns a player's skin, as this client shows it, into the skin of another account name and back
 * again, with a short pixel-dissolve animation. syncMorphSkin starts the work: skins are fetched
 * and decoded on daemon worker threads and cached per lowercased name, and the results are then
 * posted to the client thread. There a dynamic texture is registered and the player's PlayerInfo
 * is pointed at it through reflection. At the end of each client tick, onClientTick blends more
 * target pixels into that texture; when the blend completes, the target is kept as the current
 * image, or, for a revert, the original skin is restored and the player's state is dropped.
 * Requests that arrive before a PlayerInfo exists wait in PENDING_MORPHS and are retried once per
 * tick.
 */
package net.mcreator.boys.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class MorphSkinClient {
	/**
	 * Length of each morph animation in client ticks; progress is tick / 10, so the tenth tick
	 * completes it.
	 */
	private static final int ANIMATION_TICKS = 10;
	/**
	 * Cached pool of daemon threads for the network fetches, so downloads still pending do not
	 * keep the JVM alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "boys-morph-skin-loader");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * One shared client for the profile, session and image requests; redirects are followed.
	 */
	private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
	/**
	 * Per-player morph state, created on the first sync for a player and removed once a revert
	 * finishes or fails.
	 */
	private static final Map<UUID, ClientMorphState> STATES = new ConcurrentHashMap<>();
	/**
	 * Holds the latest request per player that could not be applied yet; a newer request for the
	 * same player replaces the older one.
	 */
	private static final Map<UUID, PendingMorph> PENDING_MORPHS = new ConcurrentHashMap<>();
	/**
	 * Holds one future per lowercased account name, shared by every caller, so each name is
	 * fetched once and reused for later morphs and reverts.
	 */
	private static final Map<String, CompletableFuture<SkinData>> SKIN_CACHE = new ConcurrentHashMap<>();

	/**
	 * Makes each registered animation texture name unique, even when one player is morphed
	 * repeatedly.
	 */
	private static final AtomicInteger TEXTURE_COUNTER = new AtomicInteger();
	private static Field textureLocationsField;
	private static Field skinModelField;

	/**
	 * Entry point for a sync; a request that cannot be applied yet is retried on up to 60 later
	 * client ticks before it is dropped.
	 */
	public static void syncMorphSkin(UUID playerId, boolean active, String targetName) {
		applyMorphSkin(playerId, active, targetName, 60);
	}

	/**
	 * Applies or reverts a morph for one player; retries is how many more tick retries
	 * PENDING_MORPHS may give this request.
	 */
	private static void applyMorphSkin(UUID playerId, boolean active, String targetName, int retries) {
		Minecraft minecraft = Minecraft.m_91087_();
		// When the lookup object or this player's PlayerInfo is missing, the request is parked,
		// and onClientTick calls back here with one retry fewer.
		if (minecraft.m_91403_() == null) {
			PENDING_MORPHS.put(playerId, new PendingMorph(active, targetName, retries));
			return;
		}

		PlayerInfo info = minecraft.m_91403_().m_104949_(playerId);
		if (info == null) {
			PENDING_MORPHS.put(playerId, new PendingMorph(active, targetName, retries));
			return;
		}

		PENDING_MORPHS.remove(playerId);
		// The original skin location, model and profile name are captured only when the player has
		// no state yet, so repeated morphs still revert to the real skin.
		ClientMorphState state = STATES.computeIfAbsent(playerId, uuid -> new ClientMorphState(info.m_105337_(), info.m_105336_(), info.m_105312_().getName()));
		if (!active) {
			revertSkin(playerId, info, state);
			return;
		}

		// When a morph is already shown, the animation starts from a copy of that image instead of
		// refetching the original. The copy keeps the stored image from being overwritten. An
		// original skin that cannot be fetched gives a null source, and the target is used instead.
		CompletableFuture<SkinData> sourceFuture = state.currentImage != null
				? CompletableFuture.completedFuture(new SkinData(copyImage(state.currentImage), state.currentModel))
				: loadSkinData(state.originalName).exceptionally(throwable -> null);
		// A failed target download fails the combined future, which ends in showLocalError instead
		// of an animation.
		CompletableFuture<SkinData> targetFuture = loadSkinData(targetName);
		// Both fetches run at the same time. The texture work is posted to the client thread, and
		// PlayerInfo is looked up again there because the player may have left during the
		// download.
		sourceFuture.thenCombine(targetFuture, MorphPair::new).thenAccept(pair -> minecraft.execute(() -> {
			PlayerInfo freshInfo = minecraft.m_91403_() == null ? null : minecraft.m_91403_().m_104949_(playerId);
			if (freshInfo == null) {
				return;
			}

			// If the original skin could not be fetched, source and target are the same image, so
			// the animation simply shows the target.
			SkinData source = pair.source == null ? pair.target : pair.source;
			startAnimation(playerId, freshInfo, state, source.image, pair.target.image, pair.target.model, false);
		})).exceptionally(throwable -> {
			showLocalError(playerId, "Не удалось загрузить скин " + targetName);
			return null;
		});
	}

	/**
	 * Animates back to the original skin, fetched by name. The animation starts from a copy of the
	 * morph image shown now, or from the original itself when no image has been stored yet.
	 */
	private static void revertSkin(UUID playerId, PlayerInfo info, ClientMorphState state) {
		Minecraft minecraft = Minecraft.m_91087_();
		CompletableFuture<SkinData> targetFuture = loadSkinData(state.originalName);
		// Copied now, before onClientTick can close or replace currentImage.
		SkinData sourceData = state.currentImage == null ? null : new SkinData(copyImage(state.currentImage), state.currentModel);
		targetFuture.thenAccept(target -> minecraft.execute(() -> {
			PlayerInfo freshInfo = minecraft.m_91403_() == null ? null : minecraft.m_91403_().m_104949_(playerId);
			if (freshInfo == null) {
				return;
			}

			SkinData source = sourceData == null ? target : sourceData;
			startAnimation(playerId, freshInfo, state, source.image, target.image, target.model, true);
		})).exceptionally(throwable -> {
			// If the original cannot be fetched, the stored original location and model are set
			// directly and the state is dropped, with no animation.
			minecraft.execute(() -> {
				setPlayerInfoSkin(info, state.originalSkin, state.originalModel);
				STATES.remove(playerId);
			});
			return null;
		});
	}

	/**
	 * Runs on the client thread. Both inputs are normalized into new 64x64 images, so the caller's
	 * images are never closed here, and source and target stay distinct even when one image is
	 * passed for both.
	 */
	private static void startAnimation(UUID playerId, PlayerInfo info, ClientMorphState state, NativeImage sourceImage, NativeImage targetImage, String targetModel, boolean removeAfter) {
		NativeImage source = normalizeSkin(sourceImage);
		NativeImage target = normalizeSkin(targetImage);
		// The texture starts as a copy of the source, so none of the target shows on the first
		// frame.
		NativeImage animated = copyImage(source);
		DynamicTexture texture = new DynamicTexture(animated);
		// Example name: boys_morph_ followed by the 32 hex digits of the id, then _7 for the
		// seventh texture registered.
		ResourceLocation animatedLocation = Minecraft.m_91087_().m_91097_().m_118490_(
				"boys_morph_" + playerId.toString().replace("-", "") + "_" + TEXTURE_COUNTER.incrementAndGet(), texture);
		// A running animation that is replaced is no longer shown once the skin below is set.
		if (state.animation != null) {
			Minecraft.m_91087_().m_91097_().m_118513_(state.animation.location);
			state.animation.source.close();
			state.animation.target.close();
		}
		state.animation = new SkinAnimation(info, source, target, texture, animatedLocation, targetModel, removeAfter);
		// currentModel switches as soon as the animation starts, while currentImage is updated
		// only when it finishes.
		state.currentModel = targetModel;
		// The skin location is set now; the pixels of that texture change later, in onClientTick.
		setPlayerInfoSkin(info, animatedLocation, targetModel);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		retryPendingMorphs();

		for (Map.Entry<UUID, ClientMorphState> entry : STATES.entrySet()) {
			ClientMorphState state = entry.getValue();
			if (state.animation == null) {
				continue;
			}

			// Worked example: on tick 5 progress is 0.5, so pixels whose order value is at most
			// 5000 show the target; on tick 10 progress is 1.0, and every pixel does.
			state.animation.tick++;
			double progress = Math.min(1.0, state.animation.tick / (double) ANIMATION_TICKS);
			blendPixels(state.animation.source, state.animation.target, state.animation.texture.m_117991_(), progress);
			state.animation.texture.m_117985_();

			if (progress >= 1.0) {
				// Keeps a copy of what is displayed, so the next morph starts from it. The previous
				// copy and the animation's own source and target images are closed.
				if (state.currentImage != null) {
					state.currentImage.close();
				}
				state.currentImage = copyImage(state.animation.target);
				state.animation.source.close();
				state.animation.target.close();
				state.currentModel = state.animation.targetModel;
				// For a revert, the original location replaces the animation texture. That
				// texture's location is then passed to m_118513_, the copy just stored is closed,
				// and the state is removed, so the next sync captures the originals afresh.
				if (state.animation.removeAfter) {
					setPlayerInfoSkin(state.animation.info, state.originalSkin, state.originalModel);
					Minecraft.m_91087_().m_91097_().m_118513_(state.animation.location);
					state.currentImage.close();
					STATES.remove(entry.getKey());
				}
				state.animation = null;
			}
		}
	}

	/**
	 * Each parked entry gets one new attempt per tick, and an entry whose retries reached zero is
	 * dropped instead. Example: a request parked with 60 is retried with 59, then 58, and so on,
	 * and is dropped on the tick after its zero-retry attempt also fails.
	 */
	private static void retryPendingMorphs() {
		if (PENDING_MORPHS.isEmpty()) {
			return;
		}

		for (Map.Entry<UUID, PendingMorph> entry : PENDING_MORPHS.entrySet()) {
			PendingMorph pending = entry.getValue();
			if (pending.retries <= 0) {
				PENDING_MORPHS.remove(entry.getKey());
				continue;
			}
			applyMorphSkin(entry.getKey(), pending.active, pending.targetName, pending.retries - 1);
		}
	}

	/**
	 * Keys are lowercased, so "Steve" and "steve" share one fetch, while the request itself uses
	 * the name as the first caller gave it.
	 */
	private static CompletableFuture<SkinData> loadSkinData(String name) {
		String key = name.toLowerCase(Locale.ROOT);
		return SKIN_CACHE.computeIfAbsent(key, ignored -> CompletableFuture.supplyAsync(() -> fetchSkinData(name), EXECUTOR));
	}

	/**
	 * Runs on a worker thread. It resolves the name to a profile id, reads that profile's textures
	 * property, decodes the property's base64 JSON to get the skin URL and model, then downloads
	 * and decodes the image. Any failure, including a status outside 200–299, is rethrown
	 * unchecked, so the future completes exceptionally.
	 */
	private static SkinData fetchSkinData(String name) {
		try {
			String encodedName = URLEncoder.encode(name, StandardCharsets.UTF_8);
			// The base addresses can be overridden with the boys.profileServer and
			// boys.sessionServer system properties.
			HttpRequest uuidRequest = HttpRequest.newBuilder(URI.create(System.getProperty("boys.profileServer", "https://api.mojang.com") + "/users/profiles/minecraft/" + encodedName)).GET().build();
			HttpResponse<String> uuidResponse = HTTP.send(uuidRequest, HttpResponse.BodyHandlers.ofString());
			if (uuidResponse.statusCode() < 200 || uuidResponse.statusCode() >= 300) {
				throw new IllegalStateException("profile not found");
			}

			JsonObject uuidJson = JsonParser.parseString(uuidResponse.body()).getAsJsonObject();
			String id = uuidJson.get("id").getAsString();
			HttpRequest textureRequest = HttpRequest.newBuilder(URI.create(System.getProperty("boys.sessionServer", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + id + "?unsigned=false")).GET().build();
			HttpResponse<String> textureResponse = HTTP.send(textureRequest, HttpResponse.BodyHandlers.ofString());
			if (textureResponse.statusCode() < 200 || textureResponse.statusCode() >= 300) {
				throw new IllegalStateException("textures not found");
			}

			JsonObject textureJson = JsonParser.parseString(textureResponse.body()).getAsJsonObject();
			JsonArray properties = textureJson.getAsJsonArray("properties");
			String textureValue = "";
			// Only the first property named textures is used; an empty value after the loop means
			// none was found.
			for (int index = 0; index < properties.size(); index++) {
				JsonObject property = properties.get(index).getAsJsonObject();
				if ("textures".equals(property.get("name").getAsString())) {
					textureValue = property.get("value").getAsString();
					break;
				}
			}

			if (textureValue.isEmpty()) {
				throw new IllegalStateException("skin property missing");
			}

			JsonObject decoded = JsonParser.parseString(new String(Base64.getDecoder().decode(textureValue), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject skin = decoded.getAsJsonObject("textures").getAsJsonObject("SKIN");
			String skinUrl = skin.get("url").getAsString();
			// The model is the metadata's model value when present, and default when either the
			// metadata or the key is missing.
			String model = Optional.ofNullable(skin.getAsJsonObject("metadata"))
					.map(metadata -> metadata.has("model") ? metadata.get("model").getAsString() : "default")
					.orElse("default");
			HttpRequest imageRequest = HttpRequest.newBuilder(URI.create(skinUrl)).GET().build();
			HttpResponse<byte[]> imageResponse = HTTP.send(imageRequest, HttpResponse.BodyHandlers.ofByteArray());
			if (imageResponse.statusCode() < 200 || imageResponse.statusCode() >= 300) {
				throw new IllegalStateException("skin image missing");
			}

			NativeImage image = NativeImage.m_85058_(new ByteArrayInputStream(imageResponse.body()));
			// The cached image is never handed out directly: startAnimation normalizes its inputs
			// into new images before it closes anything.
			return new SkinData(normalizeSkin(image), model);
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Writes each pixel of the area all three images share from the target when the pixel's fixed
	 * order value is at most progress scaled to 0–10000, and from the source otherwise. Because
	 * the order depends only on the coordinates, a pixel revealed at one progress stays revealed
	 * at any higher progress.
	 */
	private static void blendPixels(NativeImage source, NativeImage target, NativeImage output, double progress) {
		int width = Math.min(output.m_84982_(), Math.min(source.m_84982_(), target.m_84982_()));
		int height = Math.min(output.m_85084_(), Math.min(source.m_85084_(), target.m_85084_()));
		int threshold = (int) (progress * 10000.0);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean reveal = pixelOrder(x, y) <= threshold;
				output.m_84988_(x, y, reveal ? target.m_84985_(x, y) : source.m_84985_(x, y));
			}
		}
	}

	// Pseudo-random per-pixel reveal order in [0, 10000)
	private static int pixelOrder(int x, int y) {
		int value = x * 73428767 ^ y * 91227133;
		value ^= value >>> 13;
		value *= 1274126177;
		value ^= value >>> 16;
		// floorMod keeps the result in range even when the mixed value is negative.
		return Math.floorMod(value, 10000);
	}

	/**
	 * Always returns a new 64x64 image that the caller owns. A 64x32 skin fills the top half, and
	 * its lower rows are not written; larger images are cropped.
	 */
	private static NativeImage normalizeSkin(NativeImage image) {
		if (image.m_84982_() == 64 && image.m_85084_() == 64) {
			return copyImage(image);
		}

		NativeImage normalized = new NativeImage(64, 64, true);
		int width = Math.min(64, image.m_84982_());
		int height = Math.min(64, image.m_85084_());
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				normalized.m_84988_(x, y, image.m_84985_(x, y));
			}
		}
		return normalized;
	}

	/**
	 * Pixel-by-pixel copy at the same size, so either image can be closed without affecting the
	 * other.
	 */
	private static NativeImage copyImage(NativeImage image) {
		NativeImage copy = new NativeImage(image.m_84982_(), image.m_85084_(), true);
		for (int y = 0; y < image.m_85084_(); y++) {
			for (int x = 0; x < image.m_84982_(); x++) {
				copy.m_84988_(x, y, image.m_84985_(x, y));
			}
		}
		return copy;
	}

	/**
	 * Changes the skin a PlayerInfo reports by writing its private fields; any reflection failure
	 * is ignored and leaves the skin unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static void setPlayerInfoSkin(PlayerInfo info, ResourceLocation skinLocation, String model) {
		try {
			Field textureField = getTextureLocationsField();
			Map<MinecraftProfileTexture.Type, ResourceLocation> textureLocations = (Map<MinecraftProfileTexture.Type, ResourceLocation>) textureField.get(info);
			// A missing map is created and stored so the skin entry can be added.
			if (textureLocations == null) {
				textureLocations = new HashMap<>();
				textureField.set(info, textureLocations);
			}

			textureLocations.put(MinecraftProfileTexture.Type.SKIN, skinLocation);
			// Any model other than slim is stored as default.
			getSkinModelField().set(info, "slim".equals(model) ? "slim" : "default");
		} catch (Exception ignored) {
		}
	}

	private static Field getTextureLocationsField() throws NoSuchFieldException {
		if (textureLocationsField == null) {
			textureLocationsField = findField(PlayerInfo.class, "textureLocations", "f_105299_", "b");
		}
		return textureLocationsField;
	}

	private static Field getSkinModelField() throws NoSuchFieldException {
		if (skinModelField == null) {
			skinModelField = findField(PlayerInfo.class, "skinModel", "f_105303_", "f");
		}
		return skinModelField;
	}

	/**
	 * Tries each candidate name in order and returns the first declared field, made accessible.
	 * The two getters above cache the result, so after a success this runs once per field.
	 */
	private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
		for (String name : names) {
			try {
				Field field = owner.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(owner.getName());
	}

	/**
	 * Posted to the client thread and shown only when the local player's id matches, so failures
	 * for other players stay silent.
	 */
	private static void showLocalError(UUID playerId, String message) {
		Minecraft.m_91087_().execute(() -> {
			if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_20148_().equals(playerId)) {
				Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(message), true);
			}
		});
	}

	private record SkinData(NativeImage image, String model) {
	}

	private record MorphPair(SkinData source, SkinData target) {
	}

	private record PendingMorph(boolean active, String targetName, int retries) {
	}

	/**
	 * Originals are fixed at creation. currentImage and currentModel describe the last finished
	 * skin, and animation is non-null only while a blend is running.
	 */
	private static class ClientMorphState {
		private final ResourceLocation originalSkin;
		private final String originalModel;
		private final String originalName;
		private NativeImage currentImage;
		private String currentModel;
		private SkinAnimation animation;

		private ClientMorphState(ResourceLocation originalSkin, String originalModel, String originalName) {
			this.originalSkin = originalSkin;
			this.originalModel = originalModel;
			this.originalName = originalName;
			this.currentModel = originalModel;
		}
	}

	/**
	 * One running blend from source to target into texture; tick counts the ticks completed so
	 * far.
	 */
	private static class SkinAnimation {
		private final PlayerInfo info;
		private final NativeImage source;
		private final NativeImage target;
		private final DynamicTexture texture;
		private final ResourceLocation location;
		private final String targetModel;
		private final boolean removeAfter;
		private int tick;

		private SkinAnimation(PlayerInfo info, NativeImage source, NativeImage target, DynamicTexture texture, ResourceLocation location, String targetModel, boolean removeAfter) {
			this.info = info;
			this.source = source;
			this.target = target;
			this.texture = texture;
			this.location = location;
			this.targetModel = targetModel;
			this.removeAfter = removeAfter;
		}
	}
}
