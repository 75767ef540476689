/*
 * Paints blood and burn marks onto copies of living entities' textures on the client and shows
 * them only while each entity renders. Server-side hit data enters through addWound, which stores
 * up to nine wounds per entity id and drops that entity's cached texture. In the render Pre event,
 * expired wounds are pruned and a wounded copy of the entity's texture is built once and cached.
 * For non-players that copy is swapped into the texture manager's location map under the original
 * location, and for players it replaces the skin in their PlayerInfo. The Post event undoes both
 * swaps, so the pair of events must bracket each render.
 */
package net.mcreator.boys.client;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.platform.NativeImage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "boys", value = Dist.CLIENT)
public class WoundVisualRenderer {
   /**
    * Body part codes; in targetRect any code other than head or legs is painted on the torso or
    * arms.
    */
   private static final int PART_HEAD = 0;
   private static final int PART_BODY = 1;
   private static final int PART_LEGS = 2;
   /**
    * Wounds older than this many milliseconds of wall-clock time are pruned on render and skipped
    * when painting.
    */
   private static final long WOUND_LIFETIME_MS = 45000L;
   private static final int MAX_WOUNDS_PER_ENTITY = 9;
   /**
    * Wound lists per entity id, oldest first, since new wounds are appended and the cap removes
    * from index 0.
    */
   private static final Map<Integer, List<WoundVisualRenderer.Wound>> WOUNDS = new HashMap<>();
   /**
    * One cached wounded texture per entity id; a replaced or removed entry must go through release
    * so its registered location is dropped.
    */
   private static final Map<Integer, WoundVisualRenderer.TextureState> TEXTURES = new HashMap<>();
   /**
    * Non-player texture swaps live only between a Pre and its matching Post event, or until
    * clearWounds.
    */
   private static final Map<Integer, WoundVisualRenderer.ActiveSwap> ACTIVE_SWAPS = new HashMap<>();
   private static final Map<Integer, WoundVisualRenderer.PlayerActiveSwap> ACTIVE_PLAYER_SWAPS = new HashMap<>();
   /**
    * Gives each registered wounded texture a fresh name, so a rebuild never reuses the location of
    * the one it replaces.
    */
   private static final AtomicInteger TEXTURE_COUNTER = new AtomicInteger();
   private static Field textureMapField;
   private static Field textureLocationsField;
   private static Field skinModelField;

   public static void addWound(
      int entityId, float localAngle, float heightRatio, int bodyPart, float hitU, float hitV, float severity, boolean burn, int seed
   ) {
      List<WoundVisualRenderer.Wound> wounds = WOUNDS.computeIfAbsent(entityId, ignored -> new ArrayList<>());
      wounds.add(
         new WoundVisualRenderer.Wound(
            localAngle, Mth.m_14036_(heightRatio, 0.08F, 0.95F), bodyPart, Mth.m_14036_(hitU, 0.05F, 0.95F), Mth.m_14036_(hitV, 0.05F, 0.95F), Mth.m_14036_(severity, 0.35F, 1.65F), burn, seed, System.currentTimeMillis()
         )
      );

      // Enforces the cap by dropping the oldest wounds; with nine stored, a tenth removes the
      // first.
      while (wounds.size() > MAX_WOUNDS_PER_ENTITY) {
         wounds.remove(0);
      }

      // Drops the cached texture so the next render repaints with the new wound, because
      // textureFor only rebuilds on a changed wound count.
      release(TEXTURES.remove(entityId));
   }

   public static void clearWounds(int entityId) {
      WOUNDS.remove(entityId);
      release(TEXTURES.remove(entityId));
      // Undoes any swap still active for this id so the texture manager and PlayerInfo hold the
      // originals again.
      restoreTemporaryTexture(entityId);
      restorePlayerSkin(entityId);
   }

   public static boolean hasWounds(int entityId) {
      List<WoundVisualRenderer.Wound> wounds = WOUNDS.get(entityId);
      return wounds != null && !wounds.isEmpty();
   }

   @SubscribeEvent
   public static void onRenderLivingPre(RenderLivingEvent.Pre event) {
      List<WoundVisualRenderer.Wound> wounds = WOUNDS.get(event.getEntity().m_19879_());
      if (wounds != null && !wounds.isEmpty()) {
         long now = System.currentTimeMillis();
         // Prunes by age here so an expired wound is never repainted even before the cleanup sweep
         // runs.
         wounds.removeIf(wound -> now - wound.createdAt > WOUND_LIFETIME_MS);
         if (wounds.isEmpty()) {
            WOUNDS.remove(event.getEntity().m_19879_());
            release(TEXTURES.remove(event.getEntity().m_19879_()));
            // With no wounds left, the player's original skin is put back; a non-player swap is
            // not installed on this path, so nothing else needs undoing.
            restorePlayerSkin(event.getEntity().m_19879_());
         } else {
            LivingEntity entity = event.getEntity();
            // An invisible player gets no wounded skin, so no swap is installed for them in this
            // frame.
            if (isInvisiblePlayer(entity)) {
               return;
            }

            // The renderer's current texture for the entity is the base that is copied and the key
            // that the swap replaces.
            ResourceLocation originalTexture = event.getRenderer().m_5478_(entity);
            WoundVisualRenderer.TextureState textureState = textureFor(entity, originalTexture, wounds, now);
            if (textureState == null) {
               return;
            }

            // Players are routed through PlayerInfo so the skin location the renderer asks for
            // changes, while other entities share a texture location that must be swapped in the
            // manager itself.
            if (entity instanceof Player player) {
               installPlayerSkin(player, textureState.location);
            } else {
               installTemporaryTexture(entity.m_19879_(), originalTexture, textureState.texture);
            }

            // Sweeps every entity's wounds, so entities that stop rendering still have their
            // expired wounds, textures and player skins released.
            cleanup(now);
         }
      }
   }

   @SubscribeEvent
   public static void onRenderLivingPost(RenderLivingEvent.Post event) {
      LivingEntity entity = event.getEntity();
      WoundVisualRenderer.ActiveSwap swap = ACTIVE_SWAPS.get(entity.m_19879_());
      // Flushes the batch for the render type built from the original location before the swap is
      // undone, so vertices queued under that location are drawn while the wounded texture is
      // still mapped to it.
      if (swap != null && event.getMultiBufferSource() instanceof MultiBufferSource.BufferSource bufferSource) {
         bufferSource.m_109912_(RenderType.m_110458_(swap.originalTexture));
      }

      // Both restores run on every Post; each is a no-op when no swap for this id exists.
      restoreTemporaryTexture(entity.m_19879_());
      restorePlayerSkin(entity.m_19879_());
   }

   private static WoundVisualRenderer.TextureState textureFor(
      LivingEntity entity, ResourceLocation originalTexture, List<WoundVisualRenderer.Wound> wounds, long now
   ) {
      WoundVisualRenderer.TextureState state = TEXTURES.get(entity.m_19879_());
      // Rebuilds only when there is no cache, the base texture location changed, or the wound
      // count differs; otherwise the painted copy is reused across frames.
      if (state == null || !originalTexture.equals(state.originalTexture) || state.woundCount != wounds.size()) {
         NativeImage base = loadTexturePixels(originalTexture);
         // For a player, an image that SkinTexturePixels does not accept as skin-like yields no
         // wounded texture, and the loaded pixels are closed rather than kept.
         if (entity instanceof Player && !SkinTexturePixels.isSkinLike(base)) {
            if (base != null) {
               base.close();
            }

            return null;
         } else if (base == null) {
            return null;
         } else {
            // Paints onto a copy, and the loaded base is closed right after copying since only the
            // copy is kept.
            NativeImage wounded = copyImage(base);
            base.close();

            for (WoundVisualRenderer.Wound wound : wounds) {
               paintWound(wounded, wound, now);
            }

            DynamicTexture dynamicTexture = new DynamicTexture(wounded);
            // Registers the painted copy under a unique name of the form boys_wound_, entity id,
            // then counter value.
            ResourceLocation location = Minecraft.m_91087_()
               .m_91097_()
               .m_118490_("boys_wound_" + entity.m_19879_() + "_" + TEXTURE_COUNTER.incrementAndGet(), dynamicTexture);
            dynamicTexture.m_117985_();
            state = new WoundVisualRenderer.TextureState(originalTexture, dynamicTexture, location, wounds.size());
            // Releases whatever state this replaces so the previous wounded texture does not stay
            // registered.
            release(TEXTURES.put(entity.m_19879_(), state));
            return state;
         }
      } else {
         return state;
      }
   }

   private static boolean isInvisiblePlayer(LivingEntity entity) {
      if (entity instanceof Player player) {
         Minecraft minecraft = Minecraft.m_91087_();
         // The local player's own invisibility is read from client HUD state, while every other
         // player relies on power data synced to HeroCosmeticRenderer.
         if (minecraft.f_91074_ != null
            && minecraft.f_91074_.m_20148_().equals(player.m_20148_())
            && AbilityHudClient.hasActivePower("invisibility")) {
            return true;
         }

         return HeroCosmeticRenderer.hasSyncedPower(player.m_20148_(), "invisibility");
      } else {
         return false;
      }
   }

   private static void installTemporaryTexture(int entityId, ResourceLocation originalTexture, DynamicTexture woundedTexture) {
      try {
         Minecraft minecraft = Minecraft.m_91087_();
         AbstractTexture original = minecraft.m_91097_().m_118506_(originalTexture);
         Map<ResourceLocation, AbstractTexture> textureMap = (Map<ResourceLocation, AbstractTexture>)getTextureMapField().get(minecraft.m_91097_());
         // The original is recorded before the map entry is overwritten, so
         // restoreTemporaryTexture can put it back; any reflection or runtime failure leaves the
         // entity drawn with its normal texture.
         ACTIVE_SWAPS.put(entityId, new WoundVisualRenderer.ActiveSwap(originalTexture, original));
         textureMap.put(originalTexture, woundedTexture);
      } catch (ReflectiveOperationException | RuntimeException e) {
      }
   }

   private static void restoreTemporaryTexture(int entityId) {
      WoundVisualRenderer.ActiveSwap swap = ACTIVE_SWAPS.remove(entityId);
      if (swap != null) {
         try {
            Map<ResourceLocation, AbstractTexture> textureMap = (Map<ResourceLocation, AbstractTexture>)getTextureMapField()
               .get(Minecraft.m_91087_().m_91097_());
            textureMap.put(swap.originalTexture, swap.original);
         } catch (ReflectiveOperationException | RuntimeException e) {
         }
      }
   }

   private static void installPlayerSkin(Player player, ResourceLocation woundedSkin) {
      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.m_91403_() != null) {
         PlayerInfo info = minecraft.m_91403_().m_104949_(player.m_20148_());
         if (info != null) {
            int entityId = player.m_19879_();
            // Only the first install before a restore records the skin, so a repeated install
            // cannot save the wounded skin as the original.
            if (!ACTIVE_PLAYER_SWAPS.containsKey(entityId)) {
               ACTIVE_PLAYER_SWAPS.put(entityId, new WoundVisualRenderer.PlayerActiveSwap(info, info.m_105337_(), info.m_105336_(), player.m_20148_()));
            }

            WoundVisualRenderer.PlayerActiveSwap swap = ACTIVE_PLAYER_SWAPS.get(entityId);
            setPlayerInfoSkin(info, woundedSkin, swap.originalModel);
         }
      }
   }

   private static void restorePlayerSkin(int entityId) {
      WoundVisualRenderer.PlayerActiveSwap swap = ACTIVE_PLAYER_SWAPS.remove(entityId);
      if (swap != null) {
         setPlayerInfoSkin(swap.info, swap.originalSkin, swap.originalModel);
      }
   }

   private static void setPlayerInfoSkin(PlayerInfo info, ResourceLocation skinLocation, String model) {
      try {
         Map<MinecraftProfileTexture.Type, ResourceLocation> textureLocations = (Map<MinecraftProfileTexture.Type, ResourceLocation>)getTextureLocationsField().get(info);
         // A null skin map on PlayerInfo is replaced with a new map so the SKIN entry can still be
         // written.
         if (textureLocations == null) {
            textureLocations = new HashMap<>();
            getTextureLocationsField().set(info, textureLocations);
         }

         textureLocations.put(MinecraftProfileTexture.Type.SKIN, skinLocation);
         // Any model name other than slim is written back as default.
         getSkinModelField().set(info, "slim".equals(model) ? "slim" : "default");
      } catch (ReflectiveOperationException e) {
      }
   }

   private static Field getTextureLocationsField() throws NoSuchFieldException {
      if (textureLocationsField == null) {
         // Candidate field names are tried in order until one exists on PlayerInfo.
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

   private static Field getTextureMapField() throws NoSuchFieldException {
      if (textureMapField == null) {
         // The lookup uses the texture manager's runtime class, and setAccessible runs only when
         // the Field is first found and cached.
         textureMapField = findField(Minecraft.m_91087_().m_91097_().getClass(), "byPath", "f_118468_");
         textureMapField.setAccessible(true);
      }

      return textureMapField;
   }

   private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
      for (String name : names) {
         try {
            return owner.getDeclaredField(name);
         } catch (NoSuchFieldException e) {
            // try the next candidate name
         }
      }

      // Fails with the owner class name only after every candidate name is missing.
      throw new NoSuchFieldException(owner.getName());
   }

   private static NativeImage loadTexturePixels(ResourceLocation texture) {
      return SkinTexturePixels.read(texture);
   }

   private static void paintWound(NativeImage image, WoundVisualRenderer.Wound wound, long now) {
      // Age is the fraction of the lifetime used; at 1.0 or more the wound is not painted.
      float age = (float)(now - wound.createdAt) / WOUND_LIFETIME_MS;
      if (!(age >= 1.0F)) {
         // Seeding with the wound's seed makes each rebuild of the same image paint the same
         // splatter pattern.
         Random random = new Random(wound.seed);
         WoundVisualRenderer.Rect rect = targetRect(image, wound);
         // Blob size grows with severity: on an 8 by 12 torso rect with severity 1.0, radiusX =
         // round(8 * 0.215) = 2 and radiusY = round(12 * 0.185) = 2.
         int radiusX = Math.max(1, Math.round(rect.width * (0.16F + wound.severity * 0.055F)));
         int radiusY = Math.max(1, Math.round(rect.height * (0.14F + wound.severity * 0.045F)));
         // hitU and hitV place the centre inside the target rect, scaled by its width and height
         // minus one.
         int centerX = rect.x + Math.round(wound.hitU * Math.max(1, rect.width - 1));
         int centerY = rect.y + Math.round(wound.hitV * Math.max(1, rect.height - 1));
         // Burns get a darker base with a bright core painted over it at half the radius; plain
         // wounds get one dark red blob.
         int mainColor = wound.burn ? rgba(92, 18, 6, 255) : rgba(122, 0, 0, 255);
         int hotColor = wound.burn ? rgba(255, 54, 12, 255) : rgba(68, 0, 0, 255);
         paintBlob(image, centerX, centerY, radiusX, radiusY, mainColor, random);
         if (wound.burn) {
            paintBlob(image, centerX, centerY, Math.max(1, radiusX / 2), Math.max(1, radiusY / 2), hotColor, random);
         }

         // Severity 1.0 gives 5 + 5 = 10 small splats scattered up to 1.6 times radiusX and 1.5
         // times radiusY around the centre.
         int splats = 5 + Math.round(wound.severity * 5.0F);

         for (int i = 0; i < splats; i++) {
            int x = centerX + Math.round((random.nextFloat() - 0.5F) * radiusX * 3.2F);
            int y = centerY + Math.round((random.nextFloat() - 0.5F) * radiusY * 3.0F);
            paintBlob(image, x, y, 1 + random.nextInt(Math.max(1, radiusX / 2 + 1)), 1 + random.nextInt(Math.max(1, radiusY / 2 + 1)), rgba(75 + random.nextInt(65), 0, 0, 255), random);
         }
      }
   }

   private static WoundVisualRenderer.Rect targetRect(NativeImage image, WoundVisualRenderer.Wound wound) {
      int width = image.m_84982_();
      int height = image.m_85084_();
      // Images of at least 64 by 32 are painted on the standard skin layout regions; smaller
      // images use fixed fractions of the whole image.
      boolean skinLike = width >= 64 && height >= 32;
      if (skinLike) {
         if (wound.bodyPart == PART_HEAD) {
            // A head value from m_14089_ below -0.35 picks the face region at 8,8; otherwise the
            // region at 24,8 is used.
            return Mth.m_14089_(wound.localAngle) < -0.35F ? scaleRect(width, height, 8, 8, 8, 8) : scaleRect(width, height, 24, 8, 8, 8);
         } else if (wound.bodyPart == PART_LEGS) {
            return scaleRect(width, height, 4, 20, 4, 12);
         } else if (Math.abs(Mth.m_14031_(wound.localAngle)) > 0.78F) {
            return Mth.m_14031_(wound.localAngle) > 0.0F ? scaleRect(width, height, 28, 20, 4, 12) : scaleRect(width, height, 16, 20, 4, 12);
         } else {
            return Mth.m_14089_(wound.localAngle) < -0.35F ? scaleRect(width, height, 20, 20, 8, 12) : scaleRect(width, height, 32, 20, 8, 12);
         }
      } else if (wound.bodyPart == PART_HEAD) {
         // Fallback rects are at least 2 pixels in each dimension so a blob always has room.
         return new WoundVisualRenderer.Rect(width / 4, Math.max(0, height / 12), Math.max(2, width / 2), Math.max(2, height / 4));
      } else {
         return wound.bodyPart == PART_LEGS
            ? new WoundVisualRenderer.Rect(width / 4, height * 2 / 3, Math.max(2, width / 2), Math.max(2, height / 4))
            : new WoundVisualRenderer.Rect(width / 5, height / 3, Math.max(2, width * 3 / 5), Math.max(2, height / 3));
      }
   }

   private static WoundVisualRenderer.Rect scaleRect(int imageWidth, int imageHeight, int x, int y, int width, int height) {
      // Layout coordinates are given for a 64 by 64 skin; on a 64 by 32 image the head region
      // 8,8,8,8 becomes 8,4,8,4.
      float scaleX = imageWidth / 64.0F;
      float scaleY = imageHeight / 64.0F;
      return new WoundVisualRenderer.Rect(
         Math.round(x * scaleX), Math.round(y * scaleY), Math.max(1, Math.round(width * scaleX)), Math.max(1, Math.round(height * scaleY))
      );
   }

   private static void paintBlob(NativeImage image, int centerX, int centerY, int radiusX, int radiusY, int color, Random random) {
      for (int y = centerY - radiusY; y <= centerY + radiusY; y++) {
         for (int x = centerX - radiusX; x <= centerX + radiusX; x++) {
            if (x >= 0 && y >= 0 && x < image.m_84982_() && y < image.m_85084_()) {
               float dx = (float)(x - centerX) / Math.max(1, radiusX);
               float dy = (float)(y - centerY) / Math.max(1, radiusY);
               // Random noise between 0.72 and 1.14 roughens the ellipse edge, so boundary pixels
               // are painted or skipped unevenly.
               float noise = 0.72F + random.nextFloat() * 0.42F;
               // Pixels outside the image are skipped, so blobs near an edge are clipped instead
               // of failing.
               if (!((dx * dx + dy * dy) * noise > 1.0F)) {
                  image.m_84988_(x, y, blend(image.m_84985_(x, y), color, 0.78F));
               }
            }
         }
      }
   }

   private static void applyInvisibleBloodMask(NativeImage image) {
      for (int y = 0; y < image.m_85084_(); y++) {
         for (int x = 0; x < image.m_84982_(); x++) {
            int color = image.m_84985_(x, y);
            int red = color & 0xFF;
            int green = color >> 8 & 0xFF;
            int blue = color >> 16 & 0xFF;
            boolean blood = red > 55 && red > green * 2 + 20 && red > blue * 2 + 20;
            image.m_84988_(x, y, blood ? color | 0xFF000000 : color & 16777215);
         }
      }
   }

   /**
    * Mixes each colour channel, keeping the base alpha so transparent regions stay transparent;
    * base grey 128 with overlay red 122 at 0.78 gives red 123 and green 28.
    */
   private static int blend(int base, int overlay, float alpha) {
      int baseRed = base & 0xFF;
      int baseGreen = base >> 8 & 0xFF;
      int baseBlue = base >> 16 & 0xFF;
      int baseAlpha = base >> 24 & 0xFF;
      int overlayRed = overlay & 0xFF;
      int overlayGreen = overlay >> 8 & 0xFF;
      int overlayBlue = overlay >> 16 & 0xFF;
      return rgba(
         (int)(baseRed * (1.0F - alpha) + overlayRed * alpha),
         (int)(baseGreen * (1.0F - alpha) + overlayGreen * alpha),
         (int)(baseBlue * (1.0F - alpha) + overlayBlue * alpha),
         baseAlpha
      );
   }

   private static int rgba(int red, int green, int blue, int alpha) {
      // Packs colours with red in the lowest byte and alpha in the highest, so rgba(122, 0, 0,
      // 255) is 0xFF00007A.
      return (alpha & 0xFF) << 24 | (blue & 0xFF) << 16 | (green & 0xFF) << 8 | red & 0xFF;
   }

   private static NativeImage copyImage(NativeImage image) {
      return SkinTexturePixels.copyImage(image);
   }

   /**
    * Drops a texture that is no longer cached from the texture manager, which also closes its image.
    */
   private static void release(WoundVisualRenderer.TextureState state) {
      if (state != null) {
         Minecraft.m_91087_().m_91097_().m_118513_(state.location);
      }
   }

   private static void cleanup(long now) {
      Iterator<Map.Entry<Integer, List<WoundVisualRenderer.Wound>>> woundIterator = WOUNDS.entrySet().iterator();

      while (woundIterator.hasNext()) {
         Map.Entry<Integer, List<WoundVisualRenderer.Wound>> entry = woundIterator.next();
         // Applies the same age rule as onRenderLivingPre, and removal goes through the iterator
         // so the map can shrink mid-sweep.
         entry.getValue().removeIf(wound -> now - wound.createdAt > WOUND_LIFETIME_MS);
         if (entry.getValue().isEmpty()) {
            woundIterator.remove();
            release(TEXTURES.remove(entry.getKey()));
            restorePlayerSkin(entry.getKey());
         }
      }
   }

   private record ActiveSwap(ResourceLocation originalTexture, AbstractTexture original) {
   }

   /**
    * Keeps the PlayerInfo itself so the skin can be restored even after the player entity is gone.
    */
   private record PlayerActiveSwap(PlayerInfo info, ResourceLocation originalSkin, String originalModel, UUID playerId) {
   }

   private record Rect(int x, int y, int width, int height) {
   }

   /**
    * woundCount is the list size when the texture was painted and is compared on each render to
    * decide on a rebuild.
    */
   private record TextureState(ResourceLocation originalTexture, DynamicTexture texture, ResourceLocation location, int woundCount) {
   }

   private record Wound(
      float localAngle, float heightRatio, int bodyPart, float hitU, float hitV, float severity, boolean burn, int seed, long createdAt
   ) {
   }
}
