// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): sends payloads: each is encoded with its registered codec, decoded, and handled on the other side.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = (ServerPlayer) Minecraft.getInstance().player;
        deliver(PayloadRegistrar.TO_SERVER, payload, player, player.server::execute);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_CLIENT, payload, player, work -> Minecraft.getInstance().tell(work));
    }

    /**
     * Unlike NeoForge, which sends bytes over the connection, this stub encodes and decodes in one
     * process and calls the handler at once on the sender's thread; only enqueueWork reaches a
     * main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registry, CustomPacketPayload payload,
                                Player player, java.util.function.Consumer<Runnable> mainThread) {
        PayloadRegistrar.Registration registration = registry.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player.level().registryAccess());
        StreamCodec codec = registration.codec();
        codec.encode(buf, payload);
        Object decoded = codec.decode(buf);
        registration.handler().handle((CustomPacketPayload) decoded, new IPayloadContext() {
            @Override public Player player() { return player; }
            @Override public void enqueueWork(Runnable work) { mainThread.accept(work); }
        });
    }

    private PacketDistributor() {}
}
