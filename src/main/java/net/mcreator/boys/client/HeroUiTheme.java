/*
 * Static drawing helpers and ARGB colour constants for the hero UI. Panels, insets, buttons and
 * icon frames are built from stacked m_280509_ rectangles, and each power icon is then copied from
 * one texture atlas. Power keys go through PowerHelper.normalizePower and map to a colour and an
 * atlas column; keys that match no case get the "kaboom" colour and column 9. Callers pass an
 * alpha that replaces the alpha of the stored colour.
 */
package net.mcreator.boys.client;

import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class HeroUiTheme {

    /**
     * A single row of 18 px icons, 180 px wide, so it holds columns 0 to 9, matching the range
     * iconIndex returns.
     */
    private static final ResourceLocation POWER_ICONS = new ResourceLocation("boys", "textures/gui/power_icons.png");

    private static final int ICON_SIZE = 18;
    private static final int ICON_ATLAS_WIDTH = 180;

    public static final int PANEL = 0xE70A0D13;
    public static final int PANEL_SOFT = 0xB8141821;
    public static final int PANEL_SHADOW = 0x77000000;
    public static final int RULE = 0x55798293;
    public static final int TEXT = 0xFFFFFFFF;
    public static final int MUTED = 0xFFB8BBC5;

    public static void renderPanel(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            int accentColor,
            int pulseTicks
    ) {
        // Three ticks per extra pixel, held between 0 and 8, so the accent strip is 5 to 13 px
        // wide: 12 ticks give 4, a 9 px strip; negative values give 0.
        int pulse = Math.max(0, Math.min(8, pulseTicks / 3));

        // The shadow extends 4 px past each edge and is drawn first, so the panel body covers all
        // of it except the border.
        graphics.m_280509_(x - 4, y - 4, x + width + 4, y + height + 4, PANEL_SHADOW);
        graphics.m_280509_(x, y, x + width, y + height, PANEL);

        graphics.m_280509_(x, y, x + 5 + pulse, y + height, accentColor);
        graphics.m_280509_(x + 8, y + 8, x + width - 8, y + 9, RULE);
        // The bottom rule reuses the accent colour at alpha 0x66, while the top rule uses the
        // fixed RULE colour.
        graphics.m_280509_(x + 8, y + height - 8, x + width - 8, y + height - 7, dim(accentColor, 0x66));

        // Two 1 px lines that form a small mark in the top-right corner.
        graphics.m_280509_(x + width - 4, y + 4, x + width - 3, y + 16, 0x22FFFFFF);
        graphics.m_280509_(x + width - 16, y + 4, x + width - 4, y + 5, 0x22FFFFFF);
    }

    public static void renderInset(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, PANEL_SOFT);
        graphics.m_280509_(x, y, x + width, y + 1, 0x223C4659);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0x66000000);
    }

    public static void renderButton(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            int accentColor,
            boolean hovered,
            boolean active
    ) {
        // Inactive takes priority over hovered, so a disabled button never shows hover colours.
        int body = !active ? 0xAA10131A : hovered ? 0xF0202530 : 0xD8171B25;
        int edge = !active ? 0x77363A46 : hovered ? 0xAAFFFFFF : 0x66434A5A;

        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xAA000000);
        graphics.m_280509_(x, y, x + width, y + height, body);
        graphics.m_280509_(x, y, x + width, y + 1, edge);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xAA000000);
        graphics.m_280509_(x, y, x + 3, y + height, accentColor);

        // The extra accent lines appear only when the button is both hovered and active.
        if (hovered && active) {
            graphics.m_280509_(x + 3, y + 1, x + width - 1, y + 2, dim(accentColor, 0x44));
            graphics.m_280509_(x + 3, y + height - 3, x + width - 1, y + height - 2, dim(accentColor, 0x33));
        }
    }

    public static void renderPowerIcon(
            GuiGraphics graphics,
            int x,
            int y,
            int size,
            String rawPower,
            boolean active
    ) {
        int frameColor = colorForPower(rawPower, active ? 255 : 120);

        graphics.m_280509_(x, y, x + size, y + size, 0xDD000000);
        graphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, active ? 0xFF11131A : 0xFF202126);
        graphics.m_280509_(x + 1, y + 1, x + size - 1, y + 2, frameColor);
        graphics.m_280509_(x + 1, y + size - 2, x + size - 1, y + size - 1, 0xAA000000);

        // Centres the 18 px icon in the frame: a size of 28 gives an offset of 5, and a size of 18
        // gives 0.
        int iconX = x + (size - ICON_SIZE) / 2;
        int iconY = y + (size - ICON_SIZE) / 2;
        int iconIndex = iconIndex(rawPower);

        // Each icon's source x is index * 18 with source y 0, read from an atlas of 180 by 18.
        graphics.m_280163_(
                POWER_ICONS,
                iconX,
                iconY,
                iconIndex * ICON_SIZE,
                0,
                ICON_SIZE,
                ICON_SIZE,
                ICON_ATLAS_WIDTH,
                ICON_SIZE
        );

        // Inactive icons get a dark overlay, inset 2 px so the frame colours stay visible.
        if (!active) {
            graphics.m_280509_(x + 2, y + 2, x + size - 2, y + size - 2, 0x88000000);
        }
    }

    /**
     * Replaces the colour's alpha with the given one using (alpha << 24) | rgb: lasers with alpha
     * 115 (0x73) gives 0x73FF3030.
     */
    public static int colorForPower(String rawPower, int alpha) {
        int color = switch (PowerHelper.normalizePower(rawPower)) {
            case "flight" -> 0xFF74C7FF;
            case "lasers" -> 0xFFFF3030;
            case "beam" -> 0xFFFFD21A;
            case "super_senses" -> 0xFFB8F7FF;
            case "speed" -> 0xFFE8D14A;
            case "morph" -> 0xFFFF8AD4;
            case "immortality" -> 0xFFFFF0A0;
            case "invisibility" -> 0xFFA8FFF1;
            case "water" -> 0xFF2A9DFF;
            case "kaboom" -> 0xFFFF6A3D;
            default -> 0xFFFF6A3D;
        };

        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * The column order here differs from the menu's list order, so the atlas layout must follow
     * this mapping.
     */
    private static int iconIndex(String rawPower) {
        return switch (PowerHelper.normalizePower(rawPower)) {
            case "speed" -> 0;
            case "lasers" -> 1;
            case "flight" -> 2;
            case "water" -> 3;
            case "invisibility" -> 4;
            case "immortality" -> 5;
            case "beam" -> 6;
            case "morph" -> 7;
            case "super_senses" -> 8;
            case "kaboom" -> 9;
            default -> 9;
        };
    }

    /**
     * Same alpha replacement as the last step of colorForPower: 0x66 with 0xFF74C7FF gives
     * 0x6674C7FF.
     */
    private static int dim(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
