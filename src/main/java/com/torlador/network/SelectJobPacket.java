/*
 * Carries the job id a player picked from client to server, checks it, and sets it as that
 * player's current job in the mod's job data manager.
 */
package com.torlador.network;

import com.torlador.TorlaDor;
import com.torlador.jobs.JobRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server when a player selects a job
 */
public record SelectJobPacket(String jobId) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("torlador", "select_job");
    public static final Type<SelectJobPacket> TYPE = new Type<>(ID);

    /**
     * The id travels as a single UTF string.
     */
    public static final StreamCodec<FriendlyByteBuf, SelectJobPacket> CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeUtf(packet.jobId),
            buf -> new SelectJobPacket(buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles the packet on the server side
     */
    public static void handle(SelectJobPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            String jobId = packet.jobId();
            // Null is rejected; an empty id passes and is stored as is, while any other id must
            // name a registered job, so unknown ids are dropped without reply.
            if (jobId == null || (!jobId.isEmpty() && JobRegistry.getJob(jobId) == null)) {
                return;
            }
            // Job data is looked up only for a ServerPlayer; any other context player is ignored.
            if (contextPlayer instanceof ServerPlayer player) {
                TorlaDor.getInstance().getJobDataManager()
                        .getPlayerData(player)
                        .setCurrentJob(packet.jobId());
            }
        });
    }
}
