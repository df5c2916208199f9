// Stand-in for the mod loader's payload registrar: it keeps each payload type's codec, handler and
// direction for PacketDistributor.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T>(StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {}

    /**
     * One static map is shared by every registrar, with no split by protocol phase as in NeoForge.
     */
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();

    public static Registration<?> get(CustomPacketPayload.Type<?> type) {
        return REGISTRATIONS.get(type.id());
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }
}
