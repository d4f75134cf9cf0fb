/*
 * Keeps a client-side list of barrel entries that the network handler pushes in through receive,
 * and shows it as a scrollable, filtered list. Any change to that list, the search text or the
 * kind filter re-runs refreshVisible. refreshVisible filters, merges and sorts the entries into
 * visible, then clamps scroll, so render, mouseClicked and mouseScrolled all index the same list.
 * Clicking a row or the deposit button sends a CenterActionPayload to the server. The config
 * button opens ModConfigScreen with this screen as its parent, and init runs again on return, so
 * state that must survive lives in fields rather than in widgets.
 */
package com.evdevio.client;

import com.evdevio.barrel.BarrelSkin;
import com.evdevio.barrel.Tier;
import com.evdevio.block.entity.ManagementCenterBlockEntity;
import com.evdevio.menu.ManagementCenterMenu;
import com.evdevio.network.CenterActionPayload;
import com.evdevio.network.CenterListPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The management center UI: a card box (4 slots) + a searchable, filterable list of
 * every connected barrel with its counts, tier and a skin colour swatch.
 */
public class ManagementCenterScreen extends AbstractContainerScreen<ManagementCenterMenu> {

    /**
     * ROWS and ROW_HEIGHT size the list window: 6 rows of 20 pixels give the 120-pixel-tall area
     * that inList, render and mouseClicked all use.
     */
    private static final int ROWS = 6;
    private static final int ROW_HEIGHT = 20;
    private static final int PANEL_BG = 0xF01F2530;
    private static final int PANEL_EDGE = 0xFF6E7688;

    /**
     * Raw entries as received; visible is derived from them and is replaced as a whole by
     * refreshVisible, never edited in place.
     */
    private final List<CenterListPayload.Entry> entries = new ArrayList<>();
    private List<CenterListPayload.Entry> visible = List.of();
    private EditBox searchBox;
    private Button kindButton;
    /**
     * The query is kept in a field rather than only in the box, because init builds a new EditBox
     * each time it runs.
     */
    private String filter = "";
    private String kindFilter = ""; // "" = all, or item / fluid / energy
    /**
     * Array order is the cycle order of the kind button, with "" meaning no kind filter.
     */
    private static final String[] KINDS = {"", "item", "fluid", "energy"};
    /**
     * Index into visible of the first row drawn, kept within 0..size-ROWS by clampScroll.
     */
    private int scroll;

    public ManagementCenterScreen(ManagementCenterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 230;
        this.imageHeight = 268;
    }

    /** Called by the network handler when a fresh list arrives. */
    public static void receive(CenterListPayload payload) {
        // The payload is applied only when the open screen is a center at the payload's position.
        // A list that arrives for another center, or after the screen has closed, is dropped.
        if (Minecraft.getInstance().screen instanceof ManagementCenterScreen screen
                && screen.menu.getPos().equals(payload.pos())) {
            screen.entries.clear();
            screen.entries.addAll(payload.entries());
            screen.refreshVisible();
        }
    }

    @Override
    protected void init() {
        super.init();
        searchBox = new EditBox(font, leftPos + imageWidth - 112, topPos + 3, 104, 12,
                Component.translatable("gui.evdevio.center.search"));
        searchBox.setMaxLength(64);
        searchBox.setBordered(false);
        searchBox.setTextColor(0xFFE0E0E0);
        searchBox.setHint(Component.translatable("gui.evdevio.center.search").withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setResponder(value -> {
            filter = value;
            refreshVisible();
        });
        // Restoring the stored query keeps the search when init runs again, for example on
        // returning from the config screen.
        searchBox.setValue(filter);
        addRenderableWidget(searchBox);
        addRenderableWidget(Button.builder(Component.translatable("gui.evdevio.center.deposit_all"),
                        b -> PacketDistributor.sendToServer(
                                new CenterActionPayload(menu.getPos(), (byte) 2)))
                .bounds(leftPos + imageWidth - 98, topPos + 152, 90, 16).build());

        kindButton = Button.builder(kindLabel(), b -> {
            // indexOf plus one, modulo 4, walks the cycle: "fluid" at index 2 goes to 3
            // ("energy"), and "energy" at 3 wraps to 0 (""). An unknown value gives -1 + 1 = 0,
            // which also lands on "".
            int next = (Arrays.asList(KINDS).indexOf(kindFilter) + 1) % KINDS.length;
            kindFilter = KINDS[next];
            b.setMessage(kindLabel());
            // The row count changes with the filter, so the list jumps back to the top.
            scroll = 0;
            refreshVisible();
        }).bounds(leftPos + 148, topPos + 14, 74, 13).build();
        addRenderableWidget(kindButton);
        addRenderableWidget(Button.builder(Component.translatable("gui.evdevio.center.config"),
                        b -> {
                            if (minecraft != null) {
                                minecraft.setScreen(new ModConfigScreen(this));
                            }
                        })
                .bounds(leftPos + imageWidth - 66, topPos + 169, 58, 14).build());
        // Rebuilds visible from entries, which persist across init calls.
        refreshVisible();
    }

    private Component kindLabel() {
        // An empty kind filter maps to the "all" translation key.
        String key = kindFilter.isEmpty() ? "all" : kindFilter;
        return Component.translatable("gui.evdevio.center.filter." + key);
    }

    private void refreshVisible() {
        // Both the query and the item name are lower-cased with Locale.ROOT so that they compare
        // alike. Trimming makes a query of only spaces count as empty, so it matches everything.
        String query = filter.trim().toLowerCase(Locale.ROOT);
        // With a non-empty query, an entry whose stack is empty never matches, because it has no
        // name to search.
        List<CenterListPayload.Entry> filtered = entries.stream()
                .filter(entry -> kindFilter.isEmpty() || entry.kind().equals(kindFilter))
                .filter(entry -> query.isEmpty() || (!entry.type().isEmpty()
                        && entry.type().getHoverName().getString().toLowerCase(Locale.ROOT).contains(query)))
                .toList();

        // Consolidate entries with the same type and kind into one row with summed counts/capacity.
        record MergeKey(Item item, DataComponentMap components, String kind) {}
        LinkedHashMap<MergeKey, CenterListPayload.Entry> merged = new LinkedHashMap<>();
        for (CenterListPayload.Entry entry : filtered) {
            // The key is the stack's item and components, so entries merge when their stacks hold
            // the same item with the same components. A LinkedHashMap keeps first-seen order as
            // input to the stable sort that follows.
            MergeKey key = new MergeKey(entry.type().getItem(), entry.type().getComponents(), entry.kind());
            CenterListPayload.Entry acc = merged.get(key);
            if (acc == null) {
                merged.put(key, entry);
            } else {
                // Counts and capacities are added as longs. For example, item barrels at 100/1000
                // and 300/1000 become one row at 400/2000.
                long count = acc.count() + entry.count();
                long capacity = acc.capacity() + entry.capacity();
                // Highest tier wins the row's tier badge; the fuller barrel wins position and skin colour.
                boolean entryWins = entry.count() > acc.count();
                BlockPos pos = entryWins ? entry.pos() : acc.pos();
                String skin = entryWins ? entry.skin() : acc.skin();
                // Tiers are compared by enum ordinal. On a tie the accumulated tier is kept.
                Tier tier = Tier.bySerializedName(entry.tier()).ordinal() > Tier.bySerializedName(acc.tier()).ordinal()
                        ? Tier.bySerializedName(entry.tier()) : Tier.bySerializedName(acc.tier());
                // The merged row keeps the first entry's stack and kind, so the name and icon come
                // from the first-seen barrel.
                merged.put(key, new CenterListPayload.Entry(pos, acc.type(), count, capacity,
                        tier.getSerializedName(), skin, acc.kind()));
            }
        }

        // Group items first, then fluids, then energy; within a group: best tier first, then fullest.
        Comparator<CenterListPayload.Entry> byGroup = Comparator.comparingInt(e -> switch (e.kind()) {
            case "fluid" -> 1;
            case "energy" -> 2;
            default -> 0;
        });
        // Rows sort by group ascending, then by tier ordinal descending, then by fill ratio
        // descending through a negated ratio. For example, 900/1000 (-0.9) comes before 400/2000
        // (-0.2). A zero-capacity row gets 0 and ties with empty rows after every partly filled
        // one.
        Comparator<CenterListPayload.Entry> byTier = byGroup
                .thenComparing(Comparator.comparingInt((CenterListPayload.Entry e) ->
                        Tier.bySerializedName(e.tier()).ordinal()).reversed())
                .thenComparing(e -> e.capacity() > 0 ? -((double) e.count() / e.capacity()) : 0D);
        // Stream sorting of an ordered stream is stable, so rows that tie on every key stay in
        // first-seen order.
        visible = merged.values().stream().sorted(byTier).toList();
        clampScroll();
    }

    private void clampScroll() {
        // Highest offset shows the last 6 rows: 10 rows allow 0..4, and 6 or fewer allow only 0.
        scroll = Mth.clamp(scroll, 0, Math.max(0, visible.size() - ROWS));
    }

    private int listX() {
        return leftPos + 8;
    }

    private int listY() {
        return topPos + 28;
    }

    private int listWidth() {
        return imageWidth - 16;
    }

    /**
     * Bounds are half-open, so the pixel just past the list's right or bottom edge counts as
     * outside.
     */
    private boolean inList(double mouseX, double mouseY) {
        return mouseX >= listX() && mouseX < listX() + listWidth()
                && mouseY >= listY() && mouseY < listY() + ROWS * ROW_HEIGHT;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The superclass draws the background, widgets and slots first, so the rows and tooltips
        // drawn here sit on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        for (int i = 0; i < ROWS; i++) {
            int index = scroll + i;
            if (index >= visible.size()) {
                break;
            }
            CenterListPayload.Entry entry = visible.get(index);
            int y = listY() + i * ROW_HEIGHT;
            // The hover band covers 18 of each row's 20 pixels, leaving a 2-pixel gap between
            // rows.
            boolean hovered = inList(mouseX, mouseY) && mouseY >= y && mouseY < y + ROW_HEIGHT - 2
                    && (mouseY >= searchBox.getBottom()
                        || mouseX < searchBox.getX() || mouseX > searchBox.getRight());
            if (hovered) {
                graphics.fill(listX(), y, listX() + listWidth(), y + ROW_HEIGHT - 2, 0x50FFFFFF);
            }
            // Item identity + (hover gives name via tooltip).
            graphics.renderFakeItem(entry.type(), listX() + 2, y + 1);
            // Fluid rows show mB, energy rows show FE and item rows show no unit, applied to both
            // count and capacity.
            String unit = switch (entry.kind()) { case "fluid" -> "mB"; case "energy" -> "FE"; default -> ""; };
            String counts = BarrelRenderer.formatCount(entry.count()) + unit + " / "
                    + BarrelRenderer.formatCount(entry.capacity()) + unit;
            int color = switch (entry.kind()) {
                case "fluid" -> 0xFFE8F4FF;
                case "energy" -> 0xFFFFE03C;
                // The OR sets the alpha byte to fully opaque, so a tier colour given as plain RGB
                // is not drawn transparent.
                default -> 0xFF000000 | Tier.bySerializedName(entry.tier()).color();
            };
            graphics.drawString(font, counts, listX() + 22, y + 2, color, false);
            // Tier + skin on the right.
            graphics.drawString(font, Component.translatable("tier.evdevio." + entry.tier()),
                    listX() + listWidth() - 40, y + 2, 0xFF909090, false);
            // A 4x4 swatch in the skin colour sits just left of the tier label, which starts 40
            // pixels from the right edge.
            BarrelSkin skin = BarrelSkin.bySerializedName(entry.skin());
            graphics.fill(listX() + listWidth() - 50, y + 5, listX() + listWidth() - 46, y + 9,
                    0xFF000000 | skin.color());

            if (hovered) {
                // The tooltip gives the item's name and the skin name, which the row itself shows
                // only as an icon and a swatch.
                graphics.renderTooltip(font, List.of(entry.type().getHoverName(),
                                Component.translatable("skin.evdevio." + skin.getSerializedName())
                                        .withStyle(ChatFormatting.GRAY)),
                        Optional.empty(), mouseX, mouseY);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Solid panel with 1-pixel edges on all four sides.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL_BG);
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + 1, PANEL_EDGE);
        graphics.fill(leftPos, topPos + imageHeight - 1, leftPos + imageWidth, topPos + imageHeight, PANEL_EDGE);
        graphics.fill(leftPos, topPos, leftPos + 1, topPos + imageHeight, PANEL_EDGE);
        graphics.fill(leftPos + imageWidth - 1, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL_EDGE);

        // Card slots and the player inventory + hotbar slots.
        for (int i = 0; i < ManagementCenterBlockEntity.CARD_SLOTS; i++) {
            // Card slots sit in one row at y 150. Three inventory rows start at 188, and the
            // hotbar at 246 leaves a 4-pixel gap after 188 + 3*18 = 242.
            drawSlotBox(graphics, leftPos + 8 + i * 18, topPos + 150);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlotBox(graphics, leftPos + 34 + col * 18, topPos + 188 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlotBox(graphics, leftPos + 34 + col * 18, topPos + 246);
        }
    }

    private void drawSlotBox(GuiGraphics graphics, int x, int y) {
        // An 18x18 dark square with a 1-pixel lighter frame.
        graphics.fill(x, y, x + 18, y + 18, 0xFF2A3140);
        graphics.fill(x, y, x + 18, y + 1, 0xFF4C566C);
        graphics.fill(x, y + 17, x + 18, y + 18, 0xFF4C566C);
        graphics.fill(x, y, x + 1, y + 18, 0xFF4C566C);
        graphics.fill(x + 17, y, x + 18, y + 18, 0xFF4C566C);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to leftPos/topPos, as renderLabels is drawn in the
        // container's local space.
        graphics.drawString(font, title, 8, 6, 0xFFFFFF, false);
        // Merging means the shown count can be below the total even with no filter set, for
        // example two stacks of one item give 1 of 2.
        graphics.drawString(font, Component.translatable("gui.evdevio.center.connected",
                visible.size(), entries.size()), 8, 17, 0xFF8A8FA0, false);
        graphics.drawString(font, Component.translatable("gui.evdevio.center.cards"), 86, 155, 0xFF8A8FA0, false);
        // Empty entries mean nothing is connected, whereas empty visible with entries present
        // means the filters exclude every row. The hint is shown only when rows exist.
        if (entries.isEmpty()) {
            graphics.drawString(font, Component.translatable("gui.evdevio.center.none"), 8, 50, 0xFF8A8FA0, false);
        } else if (visible.isEmpty()) {
            graphics.drawString(font, Component.translatable("gui.evdevio.center.no_match"), 8, 50, 0xFF8A8FA0, false);
        } else {
            graphics.drawString(font, Component.translatable("gui.evdevio.center.hint"), 8, 170, 0xFF6E7380, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (inList(mouseX, mouseY)) {
            // Row index is the offset in whole rows plus scroll; for example, 47 pixels below
            // listY gives row 2, so visible[scroll + 2]. A right click (button 1) sends action 1
            // and any other button sends 0.
            int index = scroll + (int) ((mouseY - listY()) / ROW_HEIGHT);
            if (index < visible.size() && index >= 0) {
                byte action = button == 1 ? (byte) 1 : (byte) 0;
                PacketDistributor.sendToServer(new CenterActionPayload(visible.get(index).pos(), action));
                return true;
            }
        }
        // Clicks outside the list or past the last row fall through to the widgets and slots.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (inList(mouseX, mouseY) && scrollY != 0) {
            // Each wheel event moves by exactly one row whatever its magnitude. A positive scrollY
            // (wheel up) moves toward the top.
            scroll -= (int) Math.signum(scrollY);
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the search box takes input it keeps the keys, so the inventory key does not close
        // the screen; Escape (GLFW key 256) still does.
        if (keyCode != 256 && (searchBox.keyPressed(keyCode, scanCode, modifiers) || searchBox.canConsumeInput())) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
