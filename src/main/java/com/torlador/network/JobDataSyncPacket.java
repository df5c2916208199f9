/*
 * Carries a player's level and experience per job plus the current job id from server to client,
 * stores them in static client-side fields and then opens the jobs screen. CODEC writes and reads
 * the fields in one fixed order, and handle runs the update on the client's main thread, replacing
 * all earlier client data.
 */
package com.torlador.network;

import com.torlador.client.ClientProxy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet to sync job data from server to client
 */
public record JobDataSyncPacket(Map<String, Integer> jobLevels, Map<String, Long> jobExperience, String currentJob)
        implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("torlador", "job_data_sync");
    public static final Type<JobDataSyncPacket> TYPE = new Type<>(ID);

    // Client-side storage
    public static final Map<String, Integer> clientJobLevels = new HashMap<>();
    /**
     * Static, so they hold the last synced data for the whole client; clientCurrentJob is an empty
     * string when no job is set.
     */
    public static final Map<String, Long> clientJobExperience = new HashMap<>();
    public static String clientCurrentJob = "";

    public static final StreamCodec<FriendlyByteBuf, JobDataSyncPacket> CODEC = new StreamCodec<>() {
        @Override
        public JobDataSyncPacket decode(FriendlyByteBuf buf) {
            Map<String, Integer> levels = new HashMap<>();
            // Layout is a VarInt count followed by that many UTF key and VarInt value pairs;
            // decode must read in exactly the order encode writes, or every later field is
            // misread.
            int levelSize = buf.readVarInt();
            for (int i = 0; i < levelSize; i++) {
                String key = buf.readUtf();
                int value = buf.readVarInt();
                levels.put(key, value);
            }

            Map<String, Long> experience = new HashMap<>();
            int xpSize = buf.readVarInt();
            for (int i = 0; i < xpSize; i++) {
                String key = buf.readUtf();
                long value = buf.readVarLong();
                experience.put(key, value);
            }

            // Never null after decoding, because encode writes an empty string in place of null.
            String currentJob = buf.readUtf();

            return new JobDataSyncPacket(levels, experience, currentJob);
        }

        @Override
        public void encode(FriendlyByteBuf buf, JobDataSyncPacket packet) {
            buf.writeVarInt(packet.jobLevels.size());
            packet.jobLevels.forEach((key, value) -> {
                buf.writeUtf(key);
                buf.writeVarInt(value);
            });

            buf.writeVarInt(packet.jobExperience.size());
            packet.jobExperience.forEach((key, value) -> {
                buf.writeUtf(key);
                buf.writeVarLong(value);
            });

            // A null current job is sent as an empty string.
            buf.writeUtf(packet.currentJob() != null ? packet.currentJob() : "");
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles the packet on the client side
     */
    public static void handle(JobDataSyncPacket packet, IPayloadContext context) {
        // enqueueWork moves the update onto the client's main thread, where screens are opened.
        context.enqueueWork(() -> {
            // Update client-side data directly using static fields
            clientJobLevels.clear();
            // Clearing first drops jobs the server no longer sends, so the maps match only the
            // latest packet.
            clientJobLevels.putAll(packet.jobLevels);

            clientJobExperience.clear();
            clientJobExperience.putAll(packet.jobExperience);

            clientCurrentJob = packet.currentJob() != null ? packet.currentJob() : "";

            // Open the screen
            ClientProxy.openJobsScreen();
        });
    }
}
