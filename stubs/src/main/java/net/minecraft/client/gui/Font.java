// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the game font, fixed 6 px per character; world text is recorded.
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class Font {
    /** Stand-in: the Java2D face used where text is painted onto the image (monospaced, about 6 px advance). */
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /**
     * Records a "string" entry (text, colour, world position of the text's centre) when drawn into the frame's
     * recording buffers. Returns the x just past the text, as the game does.
     */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor,
                           int packedLightCoords) {
        int width = width(text);
        // dropShadow, backgroundColor and light are ignored here, unlike the game, which draws the
        // shadow and background.
        if (bufferSource instanceof MultiBufferSource.BufferSource recorder) {
            recorder.record("string", text, adjustColor(color), pose, x + width / 2f, y + lineHeight / 2f, 0f);
        }
        return (int) (x + width);
    }

    /** A colour without alpha bits draws opaque, as in the game. */
    static int adjustColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    public enum DisplayMode {
        NORMAL
    }
}
