/*
 * Carries a snapshot of a management center's member barrels to the client. write serializes the
 * center position, a var-int entry count and then each entry's seven fields, and read rebuilds the
 * list from the buffer in the same order. A change to Entry has to be made in write and read
 * together, or the fields after the change are misread.
 */
package com.evdevio.network;

import com.evdevio.EvdeVio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Server to client: the member list of the management center at {@code pos}.
 */
public record CenterListPayload(BlockPos pos, List<Entry> entries) implements CustomPacketPayload {

    public static final Type<CenterListPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(EvdeVio.MODID, "center_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CenterListPayload> STREAM_CODEC =
            StreamCodec.of(CenterListPayload::write, CenterListPayload::read);

    /**
     * One barrel row; {@code kind} is "item", "fluid" or "energy", {@code tier} and {@code skin}
     * are serialized names.
     */
    public record Entry(BlockPos pos, ItemStack type, long count, long capacity, String tier, String skin, String kind) {
    }

    @Override
    public Type<CenterListPayload> type() {
        return TYPE;
    }

    public static void write(RegistryFriendlyByteBuf buf, CenterListPayload payload) {
        buf.writeBlockPos(payload.pos());
        buf.writeVarInt(payload.entries().size());
        for (Entry entry : payload.entries()) {
            buf.writeBlockPos(entry.pos());
            // The optional codec accepts an empty stack, so a row can be sent with no item type.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, entry.type());
            buf.writeLong(entry.count());
            // Count and capacity travel as full 8-byte longs rather than var-ints, so large values
            // keep their exact size on the wire.
            buf.writeLong(entry.capacity());
            buf.writeUtf(entry.tier());
            buf.writeUtf(entry.skin());
            buf.writeUtf(entry.kind());
        }
    }

    public static CenterListPayload read(RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        int size = buf.readVarInt();
        // The list is presized from the received count.
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Arguments are read in the order write() puts them.
            BlockPos entryPos = buf.readBlockPos();
            ItemStack type = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
            long count = buf.readLong();
            long capacity = buf.readLong();
            String tier = buf.readUtf();
            String skin = buf.readUtf();
            String kind = buf.readUtf();
            entries.add(new Entry(entryPos, type, count, capacity, tier, skin, kind));
        }
        return new CenterListPayload(pos, entries);
    }
}
