// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the main render target, a Java2D image in GUI-scale pixels.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

public class RenderTarget {
    public final int width;
    public final int height;
    private final BufferedImage image;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /** Stand-in: the pixels drawn this frame (world markers, then the GUI). */
    public BufferedImage getImage() {
        return image;
    }
}
