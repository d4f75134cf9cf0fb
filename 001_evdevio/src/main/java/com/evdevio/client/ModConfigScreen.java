/*
 * Edits the numeric config values listed in FIELDS, with one digits-only edit box per field, and
 * keeps typed text in drafts so that unsaved input survives init running again. save checks every
 * box before applying anything. An empty box keeps the current value, while a parse or range
 * failure sets error, which render shows, and stops without changing anything. Only when all boxes
 * pass are the setters called and the spec saved; both save and cancel return to the parent
 * screen.
 */
package com.evdevio.client;

import com.evdevio.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Numeric editor for the mod config, opened from the Management Center.
 * Values apply instantly and are saved when the config spec is loaded.
 */
public class ModConfigScreen extends Screen {

    private static final int PANEL_BG = 0xF01F2530;
    private static final int PANEL_EDGE = 0xFF6E7688;
    private static final int PANEL_W = 210;
    private static final int PANEL_H = 192;

    /**
     * Bounds are inclusive. isInt marks int-backed values whose setter narrows with intValue, so
     * save also caps their maximum at Integer.MAX_VALUE.
     */
    private record NumField(String labelKey, LongSupplier getter, Consumer<Long> setter,
                            long min, long max, boolean isInt) {
    }

    /**
     * Array order fixes each field's row on screen and its index in drafts, boxes and the values
     * array built by save.
     */
    private static final NumField[] FIELDS = {
            new NumField("baseCapacity", Config.BASE_CAPACITY::get, v -> Config.BASE_CAPACITY.set(v), 1, Long.MAX_VALUE, false),
            new NumField("tierMultiplier", Config.TIER_MULTIPLIER::get, v -> Config.TIER_MULTIPLIER.set(v.intValue()), 1, 64, true),
            new NumField("capacityCap", Config.CAPACITY_CAP::get, v -> Config.CAPACITY_CAP.set(v), 1, Long.MAX_VALUE, false),
            new NumField("networkRange", Config.NETWORK_RANGE::get, v -> Config.NETWORK_RANGE.set(v.intValue()), 1, 128, true),
            new NumField("maxBarrels", Config.MAX_BARRELS::get, v -> Config.MAX_BARRELS.set(v.intValue()), 1, 4096, true),
            new NumField("maxVisited", Config.MAX_VISITED::get, v -> Config.MAX_VISITED.set(v.intValue()), 16, 65536, true),
            new NumField("fluidCapacity", Config.FLUID_CAPACITY::get, v -> Config.FLUID_CAPACITY.set(v), 1_000, Long.MAX_VALUE, false),
            new NumField("energyCapacity", Config.ENERGY_CAPACITY::get, v -> Config.ENERGY_CAPACITY.set(v), 1_000, Long.MAX_VALUE, false),
    };

    private final Screen parent;
    private final List<EditBox> boxes = new ArrayList<>();
    /**
     * A slot stays null until its box first reports a value, and init then falls back to the live
     * config value.
     */
    private final String[] drafts = new String[FIELDS.length];
    private Component error;
    private int panelLeft;
    private int panelTop;

    public ModConfigScreen(Screen parent) {
        super(Component.translatable("gui.evdevio.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        panelLeft = (width - PANEL_W) / 2;
        panelTop = (height - PANEL_H) / 2;
        // Boxes must be cleared because init adds new widgets each time. Stale entries would shift
        // the indices that save reads with boxes.get(i).
        boxes.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            EditBox box = new EditBox(font, panelLeft + 112, panelTop + 16 + i * 18, 86, 12,
                    Component.translatable("gui.evdevio.config." + FIELDS[i].labelKey()));
            box.setMaxLength(20);
            box.setBordered(false);
            box.setTextColor(0xFFE0E0E0);
            // Only digits pass, so negative numbers cannot be typed. The empty string passes
            // because allMatch on no characters is true.
            box.setFilter(s -> s.chars().allMatch(Character::isDigit));
            int index = i;
            box.setResponder(value -> drafts[index] = value);
            // Typed drafts take precedence over the config value, so a resize does not wipe edits.
            box.setValue(drafts[index] != null ? drafts[index] : String.valueOf(FIELDS[i].getter().getAsLong()));
            addRenderableWidget(box);
            boxes.add(box);
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.evdevio.config.save"), b -> save())
                .bounds(panelLeft + 12, panelTop + PANEL_H - 24, 88, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.evdevio.config.cancel"), b -> onClose())
                .bounds(panelLeft + 110, panelTop + PANEL_H - 24, 88, 16).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, panelLeft + 8, panelTop + 5, 0xFFFFFF, false);
        for (int i = 0; i < FIELDS.length; i++) {
            graphics.drawString(font,
                    Component.translatable("gui.evdevio.config." + FIELDS[i].labelKey()),
                    panelLeft + 8, panelTop + 18 + i * 18, 0xFFC8CDD8, false);
        }
        // Any error takes the hint's place until a save succeeds.
        if (error != null) {
            graphics.drawString(font, error, panelLeft + 8, panelTop + PANEL_H - 34, 0xFFFF7070, false);
        } else {
            graphics.drawString(font, Component.translatable("gui.evdevio.config.hint"),
                    panelLeft + 8, panelTop + PANEL_H - 34, 0xFF6E7380, false);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(panelLeft, panelTop, panelLeft + PANEL_W, panelTop + PANEL_H, PANEL_BG);
        graphics.fill(panelLeft, panelTop, panelLeft + PANEL_W, panelTop + 1, PANEL_EDGE);
        graphics.fill(panelLeft, panelTop + PANEL_H - 1, panelLeft + PANEL_W, panelTop + PANEL_H, PANEL_EDGE);
        graphics.fill(panelLeft, panelTop, panelLeft + 1, panelTop + PANEL_H, PANEL_EDGE);
        graphics.fill(panelLeft + PANEL_W - 1, panelTop, panelLeft + PANEL_W, panelTop + PANEL_H, PANEL_EDGE);

        // A dark 90x14 strip with top and bottom lines sits behind each borderless edit box, which
        // is inset 2 pixels right and 1 down.
        for (int i = 0; i < FIELDS.length; i++) {
            int x = panelLeft + 110;
            int y = panelTop + 15 + i * 18;
            graphics.fill(x, y, x + 90, y + 14, 0xFF2A3140);
            graphics.fill(x, y, x + 90, y + 1, 0xFF4C566C);
            graphics.fill(x, y + 13, x + 90, y + 14, 0xFF4C566C);
        }
    }

    private void save() {
        long[] values = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            String text = boxes.get(i).getValue().trim();
            NumField field = FIELDS[i];
            // An empty box is not an error and keeps the current value.
            if (text.isEmpty()) {
                values[i] = field.getter().getAsLong();
                continue;
            }
            long value;
            try {
                // Parsing can still fail despite the digit filter: 20 digits exceed
                // Long.MAX_VALUE's 19, so for example twenty 9s throw here.
                value = Long.parseLong(text);
            } catch (NumberFormatException e) {
                error = Component.translatable("gui.evdevio.config.error.number",
                        Component.translatable("gui.evdevio.config." + field.labelKey()));
                return;
            }
            // Fields already bounded below Integer.MAX_VALUE keep their own max, for example 64
            // for tierMultiplier. The cap only bites for an int field whose max exceeds the int
            // range.
            long max = field.isInt() ? Math.min(field.max(), Integer.MAX_VALUE) : field.max();
            if (value < field.min() || value > max) {
                error = Component.translatable("gui.evdevio.config.error.range",
                        Component.translatable("gui.evdevio.config." + field.labelKey()), field.min(), max);
                return;
            }
            values[i] = value;
        }
        // Values are applied only after every field has passed, so a failure on a later field
        // leaves earlier ones unchanged.
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].setter().accept(values[i]);
        }
        if (Config.SPEC.isLoaded()) {
            Config.SPEC.save();
        }
        // Clearing the error only matters if this instance is shown again.
        error = null;
        onClose();
    }

    @Override
    public void onClose() {
        // Closing returns to the parent instead of leaving the game screen. Cancel does this
        // without applying values, and drafts are lost with this instance.
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }
}
