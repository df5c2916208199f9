package com.torlador.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet to open the jobs screen on the client
 */
public record OpenJobsScreenPacket() implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("torlador", "open_jobs_screen");
    public static final Type<OpenJobsScreenPacket> TYPE = new Type<>(ID);

    /**
     * Carries no data, so the codec writes and reads nothing.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenJobsScreenPacket> CODEC = StreamCodec.of(
            (buf, packet) -> {},
            buf -> new OpenJobsScreenPacket()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles the packet on the client side
     */
    public static void handle(OpenJobsScreenPacket packet, IPayloadContext context) {
        // This packet has no effect on its own; the client state and the screen come from
        // JobDataSyncPacket.
        context.enqueueWork(() -> {
            // Do nothing here as the data is sent with JobDataSyncPacket
        });
    }
}
