// Stand-in for the mod loader's packet sender. A payload is encoded with its registered codec,
// decoded on the other side and handed to that side's handler. The one client plays as the player
// the host connects; packets to other players are encoded and dropped.
package net.neoforged.neoforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    private static ServerPlayer client;

    public static void connectClient(ServerPlayer player) {
        client = player;
    }

    public static ServerPlayer getClient() {
        return client;
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Object received = transfer(payload, false);
        if (player == client) {
            deliver(payload, received, work -> Minecraft.getInstance().execute(work));
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (client != null) {
            // Work that a server-bound handler enqueues runs at once on the calling thread in this
            // stub, while NeoForge hands it to the server's main thread.
            deliver(payload, transfer(payload, true), Runnable::run);
        }
    }

    private static PayloadRegistrar.Registration<?> registration(CustomPacketPayload payload, boolean toServer) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.get(payload.type());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered "
                    + (toServer ? "to the server" : "to the client"));
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static Object transfer(CustomPacketPayload payload, boolean toServer) {
        var codec = (StreamCodec<FriendlyByteBuf, Object>) registration(payload, toServer).codec();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, Object received, Consumer<Runnable> thread) {
        var handler = (IPayloadHandler<Object>) PayloadRegistrar.get(payload.type()).handler();
        handler.handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return client;
            }

            @Override
            public void enqueueWork(Runnable work) {
                thread.accept(work);
            }
        });
    }
}
