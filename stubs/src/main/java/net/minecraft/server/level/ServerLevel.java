// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): the server's world: ticks, block entity tickers, saving and loading.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    /** One game tick: time advances, block entity tickers run, entities tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        data.gameTime++;
        // Block entity tickers run here before entities tick, whereas the game ticks entities
        // first and block entities after them.
        for (BlockEntity be : blockEntities()) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
        for (Entity e : List.copyOf(data.entities)) if (e.isAlive()) e.tick();
        data.entities.removeIf(e -> !e.isAlive());
    }

    public List<Entity> entities() { return List.copyOf(data.entities); }

    /** The world as saved: every block state and every block entity with full metadata. */
    public CompoundTag save() {
        // The game saves chunk by chunk and has no single world tag like this one, nor the load
        // below.
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : data.states.entrySet()) {
            CompoundTag b = new CompoundTag();
            b.putLong("pos", e.getKey().asLong());
            b.putString("block", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
            CompoundTag props = new CompoundTag();
            for (Property<?> p : e.getValue().getBlock().getStateDefinition().getProperties())
                props.putString(p.getName(), ((StringRepresentable) e.getValue().getValue(p)).getSerializedName());
            b.put("properties", props);
            blocks.add(b);
        }
        ListTag entities = new ListTag();
        for (BlockEntity be : blockEntities()) entities.add(be.saveWithFullMetadata(registryAccess()));
        CompoundTag tag = new CompoundTag();
        tag.put("blocks", blocks);
        tag.put("block_entities", entities);
        tag.putLong("time", data.gameTime);
        return tag;
    }

    /** Loads a saved world into this (empty) level. */
    public void load(CompoundTag tag) {
        // Reads only what save writes; a property name that matches no value leaves that property
        // at its default.
        data.gameTime = tag.getLong("time");
        ListTag blocks = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(b.getString("block")));
            BlockState state = block.defaultBlockState();
            for (Property<?> p : block.getStateDefinition().getProperties()) state = withValue(state, p, b.getCompound("properties").getString(p.getName()));
            data.states.put(BlockPos.of(b.getLong("pos")), state);
        }
        ListTag entities = tag.getList("block_entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag t = entities.getCompound(i);
            BlockPos pos = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, getBlockState(pos), t, registryAccess());
            if (be != null) setBlockEntity(be);
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        for (T value : property.getPossibleValues())
            if (((StringRepresentable) value).getSerializedName().equals(name)) return state.setValue(property, value);
        return state;
    }
}
