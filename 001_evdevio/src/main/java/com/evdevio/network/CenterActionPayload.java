package com.evdevio.network;

import com.evdevio.EvdeVio;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client to server: a click in the management center list. Action 0 takes a stack, 1 takes one,
 * 2 deposits the inventory ({@code pos} is then the center itself).
 */
public record CenterActionPayload(BlockPos pos, byte action) implements CustomPacketPayload {

    /**
     * The id evdevio:center_action must be the same on client and server.
     */
    public static final Type<CenterActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(EvdeVio.MODID, "center_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CenterActionPayload> STREAM_CODEC =
            StreamCodec.of(CenterActionPayload::write, CenterActionPayload::read);

    @Override
    public Type<CenterActionPayload> type() {
        return TYPE;
    }

    /**
     * Writes pos first, then the action byte; read must follow the same order. Action values are
     * not checked here.
     */
    public static void write(RegistryFriendlyByteBuf buf, CenterActionPayload payload) {
        buf.writeBlockPos(payload.pos());
        buf.writeByte(payload.action());
    }

    /**
     * The byte is passed on unchanged, so the handler must deal with values outside 0..2.
     */
    public static CenterActionPayload read(RegistryFriendlyByteBuf buf) {
        return new CenterActionPayload(buf.readBlockPos(), buf.readByte());
    }
}
