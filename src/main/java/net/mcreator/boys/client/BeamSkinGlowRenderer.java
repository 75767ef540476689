/*
 * Tints the front of a player's torso on the skin texture with a yellow glow whose size and
 * strength follow a charge progress between 0 and 1. The glow is applied in one of two ways. The
 * first rewrites the skin location stored in the player's PlayerInfo. The second, used when that
 * rewrite is not in place, points the texture manager's entry for the original skin at a glowing
 * copy for the length of one player render. Each update call renews a short-lived ChestGlow entry,
 * and once an entry expires or is stopped, the original skin is put back and the generated
 * textures are released. All of this state sits in static HashMaps that every method shares with
 * no synchronization.
 */
package net.mcreator.boys.client;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.platform.NativeImage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class BeamSkinGlowRenderer {
    /**
     * The glow ends 260 ms after the latest update, so a caller must call update more often than
     * that to keep it visible.
     */
    private static final long GLOW_LIFETIME_MS = 260L;
    /**
     * Keyed by player UUID. An entry here means the glow is active, even if it has already expired
     * and not yet been swept.
     */
    private static final Map<UUID, ChestGlow> GLOWS = new HashMap<>();
    /**
     * Players whose PlayerInfo skin has been replaced directly. An entry here makes the pre-render
     * handler skip the temporary texture swap.
     */
    private static final Map<UUID, PlayerSkinState> PLAYER_SKINS = new HashMap<>();
    /**
     * Keyed by entity id rather than UUID, because the render events identify players by entity
     * id. It caches the last glowing texture built for each entity.
     */
    private static final Map<Integer, TextureState> TEXTURES = new HashMap<>();
    /**
     * Swaps installed in the pre-render handler and undone in the post-render handler for the same
     * entity id.
     */
    private static final Map<Integer, ActiveSwap> ACTIVE_SWAPS = new HashMap<>();
    /**
     * The suffix makes each registered dynamic texture location unique, even when the same entity
     * or player registers again.
     */
    private static final AtomicInteger TEXTURE_COUNTER = new AtomicInteger();
    /**
     * Reflective fields are looked up once, on first use, and reused afterwards.
     */
    private static Field textureMapField;
    private static Field textureLocationsField;
    private static Field skinModelField;

    /**
     * A progress of 1.4 is stored as 1.0. Each call pushes the expiry to the current time plus 260
     * ms.
     */
    public static void update(UUID playerId, float progress) {
        float clamped = Mth.m_14036_(progress, 0.0F, 1.0F);
        GLOWS.put(playerId, new ChestGlow(clamped, System.currentTimeMillis() + GLOW_LIFETIME_MS));
        // The result is ignored. If no PlayerInfo is found, only the render-event swap path shows
        // the glow.
        applyDirectSkinGlow(playerId, clamped);
    }

    public static void stop(UUID playerId) {
        GLOWS.remove(playerId);
        restoreDirectSkin(playerId);
    }

    /**
     * Expired entries are dropped here and read as 0, and a replaced skin is restored with them.
     */
    public static float chargeProgress(UUID playerId) {
        ChestGlow glow = GLOWS.get(playerId);
        if (glow == null) {
            return 0.0F;
        }
        // The test is strictly less-than, so an entry is still live at the exact expiry
        // millisecond.
        if (glow.expiresAt < System.currentTimeMillis()) {
            GLOWS.remove(playerId);
            restoreDirectSkin(playerId);
            return 0.0F;
        }
        return glow.progress;
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        ChestGlow glow = GLOWS.get(event.getEntity().m_20148_());
        if (glow == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (glow.expiresAt < now) {
            GLOWS.remove(event.getEntity().m_20148_());
            // The render-path texture is keyed by entity id, so it is released here together with
            // the expired glow.
            TextureState expired = TEXTURES.remove(event.getEntity().m_19879_());
            if (expired != null) {
                Minecraft.m_91087_().m_91097_().m_118513_(expired.location);
            }
            restoreDirectSkin(event.getEntity().m_20148_());
            return;
        }

        // The player's skin is already replaced directly through PlayerInfo.
        if (PLAYER_SKINS.containsKey(event.getEntity().m_20148_())) {
            // Other players' expired glows are still swept on this path.
            cleanupExpired(now);
            return;
        }

        // The renderer's own skin location is the key that the temporary swap replaces.
        ResourceLocation originalTexture = event.getRenderer().m_5478_((AbstractClientPlayer) event.getEntity());
        TextureState texture = textureFor(event.getEntity().m_19879_(), originalTexture, glow.progress);
        if (texture != null) {
            // A null texture leaves this player drawn with the normal skin.
            installTemporaryTexture(event.getEntity().m_19879_(), originalTexture, texture.texture);
        }
        cleanupExpired(now);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        ActiveSwap swap = ACTIVE_SWAPS.get(event.getEntity().m_19879_());
        // Flush pending geometry while the glowing texture is still bound under the original location.
        if (swap != null && event.getMultiBufferSource() instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109912_(RenderType.m_110458_(swap.originalTexture));
        }
        // The restore runs even when no flush happened, so the texture manager never keeps the
        // glowing copy after this render.
        restoreTemporaryTexture(event.getEntity().m_19879_());
    }

    /**
     * A cached texture is reused when the source skin matches and the progress differs by less
     * than 0.03. For a cached 0.50, a new 0.52 reuses it, while 0.54 builds and registers a fresh
     * texture.
     */
    private static TextureState textureFor(int entityId, ResourceLocation originalTexture, float progress) {
        TextureState state = TEXTURES.get(entityId);
        if (state != null
                && state.originalTexture.equals(originalTexture)
                && Math.abs(state.progress - progress) < 0.03F) {
            return state;
        }

        NativeImage base = loadTexturePixels(originalTexture);
        if (!SkinTexturePixels.isSkinLike(base)) {
            if (base != null) {
                base.close();
            }
            return null;
        }

        NativeImage glowing = copyImage(base);
        // The DynamicTexture takes ownership of the glowing copy, so only the source pixels are
        // closed here.
        base.close();
        paintChestGlow(glowing, progress);

        DynamicTexture dynamicTexture = new DynamicTexture(glowing);
        ResourceLocation location = Minecraft.m_91087_().m_91097_().m_118490_(
                "boys_beam_chest_" + entityId + "_" + TEXTURE_COUNTER.incrementAndGet(),
                dynamicTexture
        );
        dynamicTexture.m_117985_();
        state = new TextureState(originalTexture, dynamicTexture, location, progress);
        TextureState replaced = TEXTURES.put(entityId, state);
        // The rebuilt texture takes the old one's place, so the old one is released.
        if (replaced != null) {
            Minecraft.m_91087_().m_91097_().m_118513_(replaced.location);
        }
        return state;
    }

    /**
     * Returns false when there is no connection, no PlayerInfo, or the skin pixels cannot be read.
     * The first call records the original skin and model and registers a working texture. Later
     * calls repaint that same texture in place.
     */
    private static boolean applyDirectSkinGlow(UUID playerId, float progress) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null) {
            return false;
        }
        PlayerInfo info = minecraft.m_91403_().m_104949_(playerId);
        if (info == null) {
            return false;
        }

        PlayerSkinState state = PLAYER_SKINS.get(playerId);
        if (state == null) {
            ResourceLocation originalSkin = info.m_105337_();
            NativeImage loaded = loadTexturePixels(originalSkin);
            if (loaded == null) {
                return false;
            }
            // Normalizing to 64x64 guarantees that paintChestGlow also paints the second-layer
            // rectangle.
            NativeImage base = normalizeSkin(loaded);
            loaded.close();
            NativeImage working = copyImage(base);
            DynamicTexture texture = new DynamicTexture(working);
            ResourceLocation location = minecraft.m_91097_().m_118490_(
                    "boys_beam_direct_" + playerId.toString().replace("-", "") + "_" + TEXTURE_COUNTER.incrementAndGet(),
                    texture
            );
            state = new PlayerSkinState(info, originalSkin, info.m_105336_(), base, working, texture, location);
            PLAYER_SKINS.put(playerId, state);
            setPlayerInfoSkin(info, location, state.originalModel);
        }

        // The working image is reset from the untouched base before each repaint, so glows from
        // earlier calls do not build up.
        copyInto(state.base, state.working);
        paintChestGlow(state.working, progress);
        state.texture.m_117985_();
        // The location is set again on every call, so it overwrites any skin location assigned to
        // the PlayerInfo since the last call.
        setPlayerInfoSkin(info, state.location, state.originalModel);
        return true;
    }

    private static void restoreDirectSkin(UUID playerId) {
        PlayerSkinState state = PLAYER_SKINS.remove(playerId);
        if (state == null) {
            return;
        }
        // The PlayerInfo points back at the original skin before the glowing texture is released,
        // so it never refers to a released location.
        setPlayerInfoSkin(state.info, state.originalSkin, state.originalModel);
        // Releasing the texture also closes the working image it holds.
        state.base.close();
        Minecraft.m_91087_().m_91097_().m_118513_(state.location);
    }

    private static void paintChestGlow(NativeImage image, float progress) {
        // The rectangles are given in 64x64 skin coordinates: the torso front at (20,20) and its
        // second layer at (20,36), each 8 by 12.
        paintSkinChest(image, progress, 20, 20, 8, 12);
        // Second layer (jacket) only exists on 64x64 skins.
        if (image.m_85084_() >= 64) {
            paintSkinChest(image, progress, 20, 36, 8, 12);
        }
    }

    /**
     * Coordinates are scaled to the image size. On a 64x64 skin at progress 1, the rectangle gives
     * a center of (24, 20+round(4.32)=24), a radiusX of round(8*0.46)=4 and a radiusY of
     * round(12*0.38)=5. On a 128x128 skin every value doubles before rounding.
     */
    private static void paintSkinChest(NativeImage image, float progress, int x, int y, int width, int height) {
        float scaleX = image.m_84982_() / 64.0F;
        float scaleY = image.m_85084_() / 64.0F;
        int left = Math.round(x * scaleX);
        int top = Math.round(y * scaleY);
        int w = Math.max(1, Math.round(width * scaleX));
        int h = Math.max(1, Math.round(height * scaleY));
        int centerX = left + w / 2;
        // The center sits 36% of the way down the rectangle, toward the upper chest.
        int centerY = top + Math.round(h * 0.36F);
        int radiusX = Math.max(1, Math.round(w * (0.22F + progress * 0.24F)));
        int radiusY = Math.max(1, Math.round(h * (0.18F + progress * 0.20F)));

        // An orange outer blob is drawn first, then a paler blob at half the radius, then a bright
        // cross through the center. Every opacity grows with progress.
        paintBlob(image, centerX, centerY, radiusX, radiusY, rgba(255, 191, 26, 255), 0.45F + progress * 0.40F);
        paintBlob(image, centerX, centerY, Math.max(1, radiusX / 2), Math.max(1, radiusY / 2), rgba(255, 245, 122, 255), 0.62F + progress * 0.35F);
        paintLine(image, centerX, centerY - radiusY, centerX, centerY + radiusY, rgba(255, 255, 185, 255), 0.75F + progress * 0.25F);
        paintLine(image, centerX - radiusX, centerY, centerX + radiusX, centerY, rgba(255, 255, 185, 255), 0.75F + progress * 0.25F);
    }

    /**
     * The opacity falls off as 1 minus the squared elliptical distance. A pixel halfway out along
     * the x axis gets a falloff of 1-0.25=0.75, and pixels on or beyond the ellipse edge are
     * skipped. Pixels outside the image are ignored.
     */
    private static void paintBlob(NativeImage image, int centerX, int centerY, int radiusX, int radiusY, int color, float alpha) {
        for (int y = centerY - radiusY; y <= centerY + radiusY; y++) {
            for (int x = centerX - radiusX; x <= centerX + radiusX; x++) {
                if (x < 0 || y < 0 || x >= image.m_84982_() || y >= image.m_85084_()) {
                    continue;
                }
                float dx = (x - centerX) / (float) Math.max(1, radiusX);
                float dy = (y - centerY) / (float) Math.max(1, radiusY);
                float falloff = 1.0F - Math.min(1.0F, dx * dx + dy * dy);
                if (falloff <= 0.0F) {
                    continue;
                }
                image.m_84988_(x, y, blend(image.m_84985_(x, y), color, alpha * falloff));
            }
        }
    }

    private static void paintLine(NativeImage image, int x1, int y1, int x2, int y2, int color, float alpha) {
        // The step count is the longer axis length, so each step advances at most one pixel. With
        // zero steps, only the start point is painted.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0.0F : i / (float) steps;
            int x = Math.round(Mth.m_14179_(t, x1, x2));
            int y = Math.round(Mth.m_14179_(t, y1, y2));
            if (x < 0 || y < 0 || x >= image.m_84982_() || y >= image.m_85084_()) {
                continue;
            }
            image.m_84988_(x, y, blend(image.m_84985_(x, y), color, alpha));
        }
    }

    private static NativeImage loadTexturePixels(ResourceLocation texture) {
        return SkinTexturePixels.read(texture);
    }

    // Temporarily maps the original skin location to the glowing texture in the texture manager.
    private static void installTemporaryTexture(int entityId, ResourceLocation originalTexture, DynamicTexture glowingTexture) {
        try {
            Minecraft minecraft = Minecraft.m_91087_();
            AbstractTexture original = minecraft.m_91097_().m_118506_(originalTexture);
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, AbstractTexture> textureMap = (Map<ResourceLocation, AbstractTexture>) getTextureMapField().get(minecraft.m_91097_());
            // The swap is recorded before the map is changed. If the put fails after this point,
            // the post-render handler still writes the original back.
            ACTIVE_SWAPS.put(entityId, new ActiveSwap(originalTexture, original));
            textureMap.put(originalTexture, glowingTexture);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private static void restoreTemporaryTexture(int entityId) {
        ActiveSwap swap = ACTIVE_SWAPS.remove(entityId);
        if (swap == null) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, AbstractTexture> textureMap = (Map<ResourceLocation, AbstractTexture>) getTextureMapField().get(Minecraft.m_91087_().m_91097_());
            textureMap.put(swap.originalTexture, swap.original);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private static Field getTextureMapField() throws NoSuchFieldException {
        if (textureMapField == null) {
            // The first of the two names that exists is cached and used on every later call.
            textureMapField = findField(Minecraft.m_91087_().m_91097_().getClass(), "byPath", "f_118468_");
            textureMapField.setAccessible(true);
        }
        return textureMapField;
    }

    /**
     * Names are tried in order. If none match, a NoSuchFieldException carrying the owner's class
     * name is thrown.
     */
    private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
        for (String name : names) {
            try {
                return owner.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(owner.getName());
    }

    private static NativeImage copyImage(NativeImage image) {
        return SkinTexturePixels.copyImage(image);
    }

    /**
     * Smaller skins, such as 64x32, are copied into the top-left area, and the remaining rows stay
     * as the new image was allocated. Larger skins are cropped to their top-left 64x64.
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
     * Only the area the two images share is copied.
     */
    private static void copyInto(NativeImage source, NativeImage target) {
        int width = Math.min(source.m_84982_(), target.m_84982_());
        int height = Math.min(source.m_85084_(), target.m_85084_());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                target.m_84988_(x, y, source.m_84985_(x, y));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void setPlayerInfoSkin(PlayerInfo info, ResourceLocation skinLocation, String model) {
        try {
            Map<MinecraftProfileTexture.Type, ResourceLocation> textureLocations =
                    (Map<MinecraftProfileTexture.Type, ResourceLocation>) getTextureLocationsField().get(info);
            if (textureLocations == null) {
                textureLocations = new HashMap<>();
                getTextureLocationsField().set(info, textureLocations);
            }
            textureLocations.put(MinecraftProfileTexture.Type.SKIN, skinLocation);
            getSkinModelField().set(info, "slim".equals(model) ? "slim" : "default");
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static Field getTextureLocationsField() throws NoSuchFieldException {
        if (textureLocationsField == null) {
            textureLocationsField = findField(PlayerInfo.class, "textureLocations", "f_105299_", "b");
        }
        textureLocationsField.setAccessible(true);
        return textureLocationsField;
    }

    private static Field getSkinModelField() throws NoSuchFieldException {
        if (skinModelField == null) {
            skinModelField = findField(PlayerInfo.class, "skinModel", "f_105303_", "f");
        }
        skinModelField.setAccessible(true);
        return skinModelField;
    }

    // Pixels are stored as ABGR: red in the low byte, alpha in the high byte.
    private static int blend(int base, int overlay, float alpha) {
        alpha = Mth.m_14036_(alpha, 0.0F, 1.0F);
        int br = base & 0xFF;
        int bg = (base >> 8) & 0xFF;
        int bb = (base >> 16) & 0xFF;
        int ba = (base >> 24) & 0xFF;
        int or = overlay & 0xFF;
        int og = (overlay >> 8) & 0xFF;
        int ob = (overlay >> 16) & 0xFF;
        return rgba(
                (int) (br * (1.0F - alpha) + or * alpha),
                (int) (bg * (1.0F - alpha) + og * alpha),
                (int) (bb * (1.0F - alpha) + ob * alpha),
                ba
        );
    }

    /**
     * Packs channels in the same ABGR layout that blend unpacks.
     */
    private static int rgba(int red, int green, int blue, int alpha) {
        return (alpha & 0xFF) << 24
                | (blue & 0xFF) << 16
                | (green & 0xFF) << 8
                | (red & 0xFF);
    }

    /**
     * Entries are removed through the iterator. restoreDirectSkin changes only PLAYER_SKINS, so
     * the iteration over GLOWS is not disturbed.
     */
    private static void cleanupExpired(long now) {
        Iterator<Map.Entry<UUID, ChestGlow>> iterator = GLOWS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ChestGlow> entry = iterator.next();
            if (entry.getValue().expiresAt < now) {
                iterator.remove();
                restoreDirectSkin(entry.getKey());
            }
        }
    }

    private record ChestGlow(float progress, long expiresAt) {
    }

    /**
     * The stored progress is what the 0.03 reuse check in textureFor compares against.
     */
    private record TextureState(ResourceLocation originalTexture, DynamicTexture texture, ResourceLocation location,
                                float progress) {
    }

    /**
     * Holds whatever texture the manager had for the original location, which is written back
     * after the render.
     */
    private record ActiveSwap(ResourceLocation originalTexture, AbstractTexture original) {
    }

    /**
     * base is the untouched 64x64 copy and is closed on restore. working belongs to texture and is
     * released with it.
     */
    private record PlayerSkinState(PlayerInfo info,
                                   ResourceLocation originalSkin,
                                   String originalModel,
                                   NativeImage base,
                                   NativeImage working,
                                   DynamicTexture texture,
                                   ResourceLocation location) {
    }
}
