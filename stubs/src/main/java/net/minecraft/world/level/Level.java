// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a world: block states, block entities, entities, time, sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    /** A sound played, kept so a run can read it. */
    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** The world's contents, shared by the server level and the client's view of it. */
    protected static final class Data {
        public final Map<BlockPos, BlockState> states = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final List<PlayedSound> sounds = new ArrayList<>();
        public final RecipeManager recipes = new RecipeManager();
        public long gameTime;
        public int blockUpdatesSent;
    }

    public final boolean isClientSide;
    /**
     * Seeded with 0 here, so every level draws the same numbers, unlike the game's level random.
     */
    public final RandomSource random = RandomSource.create(0L);
    /**
     * Client views made from this level share this very object, so a change shows on both sides at
     * once with no packets, unlike the game.
     */
    protected final Data data;
    private final ResourceKey<Level> dimension;

    protected Level(Data data, ResourceKey<Level> dimension, boolean isClientSide) {
        this.data = data;
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    protected Level(ResourceKey<Level> dimension) { this(new Data(), dimension, false); }

    /** A client-side view sharing the given level's contents. */
    protected Level(Level shared) { this(shared.data, shared.dimension, true); }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return data.gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public RecipeManager getRecipeManager() { return data.recipes; }
    public MinecraftServer getServer() { return null; }

    @Override public BlockState getBlockState(BlockPos pos) { return data.states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = data.blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    /** Sets the state: the old block's onRemove runs while its entity still stands, then entities are created or kept. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) data.states.remove(pos); else data.states.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null && be.getType().isValid(state)) {
                be.setBlockState(state);
            } else {
                setBlockEntity(((EntityBlock) state.getBlock()).newBlockEntity(pos, state));
            }
        }
        // Unlike the game, no neighbour updates and no onPlace follow here, whatever the flags.
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    /**
     * isMoving is ignored and the block always becomes air, where the game leaves the block of any
     * fluid there.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        BlockEntity old = data.blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = data.blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Stand-in host helper: every live block entity. */
    public Collection<BlockEntity> blockEntities() { return List.copyOf(data.blockEntities.values()); }

    /**
     * Does nothing here, where the game marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {}

    /**
     * Does nothing here, where the game notifies the comparators around the position.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    /** Builds the block entity's update packet, as the game does before sending it to clients. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        if (be != null && !isClientSide && be.getUpdatePacket() != null) data.blockUpdatesSent++;
    }

    public int blockUpdatesSent() { return data.blockUpdatesSent; }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        data.sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    public List<PlayedSound> playedSounds() { return data.sounds; }


    public boolean addFreshEntity(Entity entity) {
        data.entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        // Tests only the entity's position point against the box, not its bounding box as the game
        // does.
        for (Entity e : List.copyOf(data.entities))
            if (type.isInstance(e) && box.contains(e.position()) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, context);
    }
}
