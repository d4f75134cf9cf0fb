// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): a byte buffer with the game's read and write helpers.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private DataInputStream in() {
        // Reads take a snapshot of the bytes written so far, so later writes are never seen; a
        // Netty-backed buffer reads them.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Write { void run() throws IOException; }
    private interface Read<T> { T run() throws IOException; }

    private FriendlyByteBuf write(Write w) {
        try { w.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    private <T> T read(Read<T> r) {
        try { return r.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }


    public FriendlyByteBuf writeByte(int v) { return write(() -> out.writeByte(v)); }
    public byte readByte() { return read(() -> in().readByte()); }
    public FriendlyByteBuf writeLong(long v) { return write(() -> out.writeLong(v)); }
    public long readLong() { return read(() -> in().readLong()); }
    public FriendlyByteBuf writeBoolean(boolean v) { return write(() -> out.writeBoolean(v)); }
    public boolean readBoolean() { return read(() -> in().readBoolean()); }

    public FriendlyByteBuf writeVarInt(int v) {
        return write(() -> {
            int value = v;
            while ((value & -128) != 0) { out.writeByte(value & 127 | 128); value >>>= 7; }
            out.writeByte(value);
        });
    }

    public int readVarInt() {
        return read(() -> {
            int value = 0, shift = 0;
            byte b;
            // No five-byte cap is enforced here; the game throws on a VarInt longer than five
            // bytes.
            do { b = in().readByte(); value |= (b & 127) << shift; shift += 7; } while ((b & 128) != 0);
            return value;
        });
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(data.length);
        return write(() -> out.write(data));
    }

    public String readUtf() {
        int length = readVarInt();
        // No length limit is checked here, unlike the game's 32767-character cap.
        return read(() -> new String(in().readNBytes(length), StandardCharsets.UTF_8));
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    /**
     * This is not the game's binary NBT layout: counts are VarInts and every number takes eight
     * bytes.
     */
    public FriendlyByteBuf writeNbt(Tag tag) {
        writeByte(tag.getId());
        if (tag instanceof CompoundTag c) {
            writeVarInt(c.getAllKeys().size());
            for (String key : c.getAllKeys()) { writeUtf(key); writeNbt(c.get(key)); }
        } else if (tag instanceof ListTag l) {
            writeVarInt(l.size());
            l.forEach(this::writeNbt);
        } else if (tag instanceof StringTag s) {
            writeUtf(s.value());
        } else {
            writeLong(((NumericTag) tag).value());
        }
        return this;
    }

    public CompoundTag readNbt() { return (CompoundTag) readTag(); }

    private Tag readTag() {
        byte id = readByte();
        switch (id) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (int i = readVarInt(); i > 0; i--) { String key = readUtf(); c.put(key, readTag()); }
                return c;
            }
            case Tag.TAG_LIST -> {
                ListTag l = new ListTag();
                for (int i = readVarInt(); i > 0; i--) l.add(readTag());
                return l;
            }
            case Tag.TAG_STRING -> { return new StringTag(readUtf()); }
            default -> { return new NumericTag(id, readLong()); }
        }
    }
}
