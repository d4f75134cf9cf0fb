// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): saves the main render target as a PNG under screenshots/.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public class Screenshot {
    /** Writes {@code <gameDirectory>/screenshots/<name>.png} (a timestamp when name is null) and reports it to the callback. */
    public static void grab(File gameDirectory, String screenshotName, RenderTarget target, Consumer<Component> messageConsumer) {
        File dir = new File(gameDirectory, "screenshots");
        String name = (screenshotName != null ? screenshotName
                : new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date())) + ".png";
        // The game writes asynchronously and reports translatable messages. Here both the write
        // and the report happen before grab returns.
        try {
            dir.mkdirs();
            if (!ImageIO.write(target.getImage(), "png", new File(dir, name))) throw new IOException("no PNG writer");
            messageConsumer.accept(Component.literal("Saved screenshot as " + name));
        } catch (IOException e) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }

    private Screenshot() {}
}
