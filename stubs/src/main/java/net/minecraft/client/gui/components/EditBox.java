// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a one-line text field; typing appends at the end (no cursor movement).
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    public static final int BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    /** Applies when the filter accepts the text; cut to the max length; the responder hears the text as given, like the game's. */
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            onValueChange(text);
        }
    }

    public String getValue() {
        return value;
    }

    /** Appends at the end, cut to fit the max length; kept only when the filter accepts the result. */
    public void insertText(String textToWrite) {
        String text = textToWrite.chars().filter(EditBox::isAllowedChatCharacter)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        int room = maxLength - value.length();
        if (room < text.length()) text = text.substring(0, Math.max(0, room));
        String result = value + text;
        if (filter.test(result)) {
            value = result;
            onValueChange(value);
        }
    }

    private void deleteLastChar() {
        if (value.isEmpty()) return;
        String result = value.substring(0, value.length() - 1);
        if (filter.test(result)) {
            value = result;
            onValueChange(value);
        }
    }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && isEditable;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowedChatCharacter(codePoint)) return false;
        if (isEditable) insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Modifiers are ignored, so Ctrl+Backspace removes one character, where the game removes a
        // word.
        if (keyCode == BACKSPACE) {
            deleteLastChar();
            return true;
        }
        // Delete, the arrow keys, Home, End and the Ctrl shortcuts for select, copy, cut and paste
        // all go unhandled here, unlike the game.
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            g.fill(getX() - 1, getY() - 1, getRight() + 1, getBottom() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        }
        int x = bordered ? getX() + 4 : getX();
        int y = bordered ? getY() + (height - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) {
            g.drawString(font, hint, x, y, 0xFF707070, true);
        } else {
            // Unlike the game, the text is neither scrolled nor clipped to the box, and the cursor
            // is a steady bar after the text rather than a blinking one.
            int end = g.drawString(font, value, x, y, textColor, true);
            if (isFocused()) g.fill(end, y - 1, end + 1, y + 9, 0xFFD0D0D0);
        }
    }

    private static boolean isAllowedChatCharacter(int c) {
        return c != 167 && c >= 32 && c != 127;
    }
}
