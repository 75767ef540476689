/*
 * A menu screen that shows the player's current power in a status box and, when built with admin
 * set to true, adds a grid of single-power buttons and a combo button. Each admin choice goes to
 * select, which sends a HeroMenuSelectPowerMessage through BoysMod.PACKET_HANDLER and then passes
 * null to m_91152_, the same call the close button makes. Button placement in m_7856_ and drawing
 * in m_88315_ both call layout(), so every coordinate comes from one calculation based on f_96543_
 * and f_96544_. The status area reads AbilityHudClient state on every draw, and players who are
 * not admins see a fixed notice where the grid would be.
 */
package net.mcreator.boys.client;

import java.util.List;

import net.mcreator.boys.BoysMod;
import net.mcreator.boys.network.HeroMenuSelectPowerMessage;
import net.mcreator.boys.procedures.PowerHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HeroMenuScreen extends Screen {

    /**
     * The order of this list sets grid positions: entry i goes to column i % 3 and row i / 3, so
     * nine entries fill three rows, and layout() takes the grid height from this list's size.
     */
    private static final List<String> POWERS = List.of(
            "speed",
            "lasers",
            "flight",
            "beam",
            "immortality",
            "morph",
            "super_senses",
            "invisibility",
            "water"
    );

    /**
     * Margin on both sides of the panel; layout() sets contentWidth to panelWidth minus twice this
     * value.
     */
    private static final int PADDING = 18;
    private static final int GAP = 12;
    private static final int BUTTON_COLUMNS = 3;
    private static final int BUTTON_WIDTH = 128;
    private static final int BUTTON_HEIGHT = 24;

    /**
     * Fixed at construction; it decides which buttons exist, which text is drawn and how tall the
     * panel is.
     */
    private final boolean admin;

    public HeroMenuScreen(boolean admin) {
        super(Component.m_237113_("\u0413\u0415\u0420\u041e\u0419"));
        this.admin = admin;
    }

    @Override
    protected void m_7856_() {
        m_169413_();

        Layout layout = layout();

        // Only admins get selection buttons; for other players the close button is the only one
        // added.
        if (admin) {
            for (int index = 0; index < POWERS.size(); index++) {
                String power = POWERS.get(index);
                // Example: index 4 gives column 1, row 1, so bx = contentX + 140 and by = buttonsY + 32.
                int bx = layout.contentX + (index % BUTTON_COLUMNS) * (BUTTON_WIDTH + GAP);
                // Each row is BUTTON_HEIGHT plus an 8 px gap, the same step layout() uses to place
                // comboY below the grid.
                int by = layout.buttonsY + (index / BUTTON_COLUMNS) * (BUTTON_HEIGHT + 8);

                m_142416_(new ThemedHeroButton(
                        bx,
                        by,
                        BUTTON_WIDTH,
                        BUTTON_HEIGHT,
                        Component.m_237113_(shortPowerName(power)),
                        power,
                        button -> select(power)
                ));
            }

            // Spans the whole content width under the grid and sends one combined string instead
            // of a single power name, using "speed" as its power key.
            m_142416_(new ThemedHeroButton(
                    layout.contentX,
                    layout.comboY,
                    layout.contentWidth,
                    BUTTON_HEIGHT,
                    Component.m_237113_("\u041a\u041e\u041c\u0411\u041e: \u0421\u041a\u041e\u0420\u041e\u0421\u0422\u042c + \u041b\u0410\u0417\u0415\u0420\u042b + \u041f\u041e\u041b\u0415\u0422"),
                    "speed",
                    button -> select("combo speed lasers flight")
            ));
        }

        // Right-aligned at closeX, which layout() computes from this same 104 px width; it passes
        // an empty string as its power key.
        m_142416_(new ThemedHeroButton(
                layout.closeX,
                layout.closeY,
                104,
                BUTTON_HEIGHT,
                Component.m_237113_("\u0417\u0410\u041a\u0420\u042b\u0422\u042c"),
                "",
                button -> Minecraft.m_91087_().m_91152_(null)
        ));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        Layout layout = layout();

        // The accent follows the current power at full alpha, and pulseTicks is 0, so HeroUiTheme
        // draws the accent strip at its base 5 px width.
        HeroUiTheme.renderPanel(
                graphics,
                layout.x,
                layout.y,
                layout.width,
                layout.height,
                AbilityHudClient.colorForPower(AbilityHudClient.currentPower(), 255),
                0
        );

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_("\u041f\u0410\u041d\u0415\u041b\u042c \u0413\u0415\u0420\u041e\u042f"),
                layout.contentX,
                layout.headerY,
                HeroUiTheme.TEXT,
                true
        );

        String mode = admin
                ? "\u0420\u0415\u0416\u0418\u041c \u0410\u0414\u041c\u0418\u041d\u0410"
                : "\u0420\u0415\u0416\u0418\u041c \u0418\u0413\u0420\u041e\u041a\u0410";

        // Right-aligned: x is the panel's right edge minus PADDING minus the text width measured
        // by m_92895_.
        graphics.m_280614_(
                f_96547_,
                Component.m_237113_(mode),
                layout.x + layout.width - PADDING - f_96547_.m_92895_(mode),
                layout.headerY,
                admin ? 0xFFFFD86B : 0xFF9FD6FF,
                true
        );

        renderStatus(graphics, layout.contentX, layout.statusY, layout.contentWidth);

        if (admin) {
            graphics.m_280614_(
                    f_96547_,
                    Component.m_237113_("\u0412\u042b\u0411\u0415\u0420\u0418 \u0421\u041f\u041e\u0421\u041e\u0411\u041d\u041e\u0421\u0422\u042c"),
                    layout.contentX,
                    layout.chooseY,
                    0xFFC9CDD7,
                    true
            );
        } else {
            renderPlayerNotice(
                    graphics,
                    layout.contentX,
                    layout.chooseY,
                    layout.contentWidth
            );
        }

        // Called after the panel and text, so whatever it draws lands on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * The 78 px inset height matches statusHeight in layout(); the 28 px icon sits at x + 12 and
     * every text line starts at x + 52.
     */
    private void renderStatus(GuiGraphics graphics, int x, int y, int width) {
        String state = AbilityHudClient.usingPower()
                ? "\u0410\u041a\u0422\u0418\u0412\u041d\u041e"
                : "\u0413\u041e\u0422\u041e\u0412\u041e";

        HeroUiTheme.renderInset(graphics, x, y, width, 78);

        AbilityHudClient.renderPowerIcon(
                graphics,
                x + 12,
                y + 14,
                28,
                AbilityHudClient.currentPower(),
                AbilityHudClient.usingPower()
        );

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_("\u0421\u041f\u041e\u0421\u041e\u0411\u041d\u041e\u0421\u0422\u042c"),
                x + 52,
                y + 10,
                HeroUiTheme.MUTED,
                true
        );

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_("\u0421\u0422\u0410\u0422\u0423\u0421: " + state),
                x + 52,
                y + 54,
                AbilityHudClient.usingPower() ? 0xFF78FF8A : HeroUiTheme.MUTED,
                true
        );

        // With no power only one label is drawn, and the early return skips both the combo chips
        // and the name line.
        if (!AbilityHudClient.hasPower()) {
            graphics.m_280614_(
                    f_96547_,
                    Component.m_237113_("\u041d\u0415\u0422"),
                    x + 52,
                    y + 25,
                    HeroUiTheme.TEXT,
                    true
            );
            return;
        }

        // Combo powers get a row of chips; any other power gets its display name, shortened to
        // width - 68 so it does not run past the inset.
        if (PowerHelper.isCombo(AbilityHudClient.currentPower())) {
            renderComboStatus(graphics, x + 52, y + 25, width - 64);
        } else {
            String current = trimToWidth(
                    PowerHelper.displayName(AbilityHudClient.currentPower()),
                    width - 68
            );

            graphics.m_280614_(
                    f_96547_,
                    Component.m_237113_(current),
                    x + 52,
                    y + 25,
                    HeroUiTheme.TEXT,
                    true
            );
        }
    }

    /**
     * Chips are placed left to right and wrap when the next one would pass x + width; only rows at
     * y and y + 22 are drawn, and the loop stops at the first chip that would need a third row.
     * Chip width is the label width plus 30, held between 58 and 116: a 40 px label gives 70, and
     * a 100 px label is capped at 116.
     */
    private void renderComboStatus(GuiGraphics graphics, int x, int y, int width) {
        List<String> powers = PowerHelper.getComboPowers(AbilityHudClient.currentPower());
        int activeSlots = AbilityHudClient.activeSlots();
        int cursorX = x;
        int rowY = y;
        int hidden = 0;

        for (int index = 0; index < powers.size(); index++) {
            String power = powers.get(index);
            String label = shortPowerName(power);
            int chipWidth = Math.min(116, Math.max(58, f_96547_.m_92895_(label) + 30));

            if (cursorX + chipWidth > x + width) {
                cursorX = x;
                rowY += 22;
            }

            // hidden counts this chip and every chip after it: with five powers and a stop at
            // index 3 it is 2, shown as "+2" at the start of the row that did not fit.
            if (rowY > y + 22) {
                hidden = powers.size() - index;
                break;
            }

            // Bit i of activeSlots marks chip i as active, so activeSlots 5 (binary 101) lights
            // chips 0 and 2.
            boolean active = (activeSlots & (1 << index)) != 0;
            renderComboChip(graphics, cursorX, rowY, chipWidth, power, label, active);
            cursorX += chipWidth + 6;
        }

        if (hidden > 0) {
            graphics.m_280614_(
                    f_96547_,
                    Component.m_237113_("+" + hidden),
                    cursorX,
                    rowY + 5,
                    HeroUiTheme.MUTED,
                    true
            );
        }
    }

    /**
     * Draws an 18 px tall chip: background, a 3 px accent strip, an 18 px icon at x + 4, and the
     * label from x + 25, shortened to width - 28. Inactive chips use accent alpha 115 and grey
     * text.
     */
    private void renderComboChip(GuiGraphics graphics, int x, int y, int width, String power, String label, boolean active) {
        int accent = AbilityHudClient.colorForPower(power, active ? 255 : 115);

        graphics.m_280509_(x, y, x + width, y + 18, active ? 0xD0161B25 : 0xAA10131A);
        graphics.m_280509_(x, y, x + 3, y + 18, accent);

        AbilityHudClient.renderPowerIcon(graphics, x + 4, y, 18, power, active);

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_(trimToWidth(label, width - 28)),
                x + 25,
                y + 5,
                active ? HeroUiTheme.TEXT : 0xFF9096A3,
                true
        );
    }

    /**
     * A 64 px inset holding three fixed lines at offsets 10, 28 and 44, drawn where admins see the
     * grid heading.
     */
    private void renderPlayerNotice(GuiGraphics graphics, int x, int y, int width) {
        HeroUiTheme.renderInset(graphics, x, y, width, 64);

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_("\u041e\u0411\u042b\u0427\u041d\u042b\u0419 \u0418\u0413\u0420\u041e\u041a \u041d\u0415 \u0412\u042b\u0411\u0418\u0420\u0410\u0415\u0422 \u0421\u0418\u041b\u0423"),
                x + 10,
                y + 10,
                0xFFFFD86B,
                true
        );

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_("\u041f\u041e\u041b\u0423\u0427\u0415\u041d\u0418\u0415: COMPOUND V \u0414\u0410\u0415\u0422 1 \u0421\u041b\u0423\u0427\u0410\u0419\u041d\u0423\u042e \u0421\u041f\u041e\u0421\u041e\u0411\u041d\u041e\u0421\u0422\u042c"),
                x + 10,
                y + 28,
                HeroUiTheme.TEXT,
                true
        );

        graphics.m_280614_(
                f_96547_,
                Component.m_237113_("\u0412\u042b\u0411\u041e\u0420 \u0414\u041e\u0421\u0422\u0423\u041f\u0415\u041d \u0422\u041e\u041b\u042c\u041a\u041e \u0410\u0414\u041c\u0418\u041d\u0410\u041c"),
                x + 10,
                y + 44,
                HeroUiTheme.MUTED,
                true
        );
    }

    /**
     * Content width starts at 408 for admins and 420 for players. With padding the panel is 444 or
     * 456, raised to at least 460, then limited to the screen width minus 24, and contentWidth is
     * recomputed from the result. Example: on a screen 1000 wide both modes get a 460 panel with
     * 424 of content.
     */
    private Layout layout() {
        int contentWidth = admin ? 408 : 420;
        int panelWidth = Math.min(Math.max(contentWidth + PADDING * 2, 460), f_96543_ - 24);
        contentWidth = panelWidth - PADDING * 2;

        // For admins this is ceil(9 / 3) = 3 rows; players have no grid.
        int gridRows = admin ? (int) Math.ceil(POWERS.size() / (double) BUTTON_COLUMNS) : 0;

        // Offsets from the panel top. For an admin: chooseY 164, buttonsY 184, comboY 184 + 3 * 32
        // + 10 = 290, closeY 330, panel height 372. For a player: closeY 242, height 284.
        int headerY = 34;
        int statusY = 68;
        int statusHeight = 78;
        int chooseY = statusY + statusHeight + 18;
        int buttonsY = chooseY + 20;
        int comboY = buttonsY + gridRows * (BUTTON_HEIGHT + 8) + 10;
        int closeY = admin ? comboY + BUTTON_HEIGHT + 16 : chooseY + 78;
        int panelHeight = closeY + BUTTON_HEIGHT + 18;

        int panelX = (f_96543_ - panelWidth) / 2;
        // The panel is centred vertically, but its top never goes above y = 8 when the panel is
        // taller than the screen.
        int panelY = Math.max(8, (f_96544_ - panelHeight) / 2);
        int contentX = panelX + PADDING;
        int closeX = panelX + panelWidth - PADDING - 104;

        return new Layout(
                panelX,
                panelY,
                panelWidth,
                panelHeight,
                contentX,
                contentWidth,
                panelY + headerY,
                panelY + statusY,
                panelY + chooseY,
                panelY + buttonsY,
                panelY + comboY,
                closeX,
                panelY + closeY
        );
    }

    /**
     * Sends the choice to the server, then closes the screen in the same way as the close button.
     */
    private void select(String power) {
        BoysMod.PACKET_HANDLER.sendToServer(new HeroMenuSelectPowerMessage(power));
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * The key is normalized before matching, so spelling variants still get a short label; keys
     * that match no case, such as the combo string, fall back to PowerHelper.displayName of the
     * raw value.
     */
    private static String shortPowerName(String power) {
        return switch (PowerHelper.normalizePower(power)) {
            case "speed" -> "\u0421\u041a\u041e\u0420\u041e\u0421\u0422\u042c";
            case "lasers" -> "\u041b\u0410\u0417\u0415\u0420\u042b";
            case "flight" -> "\u041f\u041e\u041b\u0415\u0422";
            case "beam" -> "\u0418\u041c\u041f\u0423\u041b\u042c\u0421";
            case "immortality" -> "\u0411\u0415\u0421\u0421\u041c.";
            case "morph" -> "\u041c\u041e\u0420\u0424";
            case "super_senses" -> "\u0427\u0423\u0412\u0421\u0422\u0412\u0410";
            case "invisibility" -> "\u0418\u041d\u0412\u0418\u0417";
            case "water" -> "\u0412\u041e\u0414\u0410";
            default -> PowerHelper.displayName(power);
        };
    }

    /**
     * Text that fits is returned unchanged. Otherwise characters are dropped from the end until
     * the prefix plus "..." fits, and if even one character is too wide the result is "..." alone.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int end = text.length();

        while (end > 0 && f_96547_.m_92895_(text.substring(0, end) + ellipsis) > maxWidth) {
            end--;
        }

        return text.substring(0, Math.max(0, end)) + ellipsis;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * All values are absolute screen positions because layout() adds panelY to each vertical
     * offset, so button placement and drawing line up.
     */
    private record Layout(
            int x,
            int y,
            int width,
            int height,
            int contentX,
            int contentWidth,
            int headerY,
            int statusY,
            int chooseY,
            int buttonsY,
            int comboY,
            int closeX,
            int closeY
    ) {
    }
}
