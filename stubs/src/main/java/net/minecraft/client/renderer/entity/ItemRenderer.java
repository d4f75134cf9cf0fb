// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the item renderer; in the world it records the item drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Records an "item" entry (registry id, at the pose origin) when drawn into the frame's recording buffers. */
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
        if (stack.isEmpty()) return;
        // Light, overlay, display context and seed are ignored; the game uses them.
        if (bufferSource instanceof MultiBufferSource.BufferSource recorder) {
            recorder.record("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), 0xFFFFFFFF,
                    poseStack.last().pose(), 0f, 0f, 0f);
        }
    }
}
