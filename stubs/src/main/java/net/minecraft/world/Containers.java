// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): dropping stacks into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    /** Spawns the stack as item entities, split by its max stack size. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            // Minecraft splits into random sizes with random offsets and motion.
            ItemEntity entity = new ItemEntity(level, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5,
                    stack.split(stack.getMaxStackSize()));
            entity.setDefaultPickUpDelay();
            level.addFreshEntity(entity);
        }
    }

    /** Drops every slot of the container at the block's position. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
    }

    private Containers() {}
}
