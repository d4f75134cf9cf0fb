// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): an explosion; it asks each block's resistance.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class Explosion {
    private final Level level;
    private final float radius;

    public Explosion(Level level, double x, double y, double z, float radius) {
        this.level = level;
        this.radius = radius;
    }

    /** Whether the block at pos is blown away: the game's rule of thumb, blast power against (resistance + 0.3) * 0.3. */
    public boolean destroys(BlockPos pos) {
        float resistance = level.getBlockState(pos).getExplosionResistance(level, pos, this);
        // Always the strongest, unfaded ray power, unlike the game.
        return !level.getBlockState(pos).isAir() && radius * 1.3f - (resistance + 0.3f) * 0.3f > 0;
    }
}
