// Stand-in for the NeoForge 21.1 API: only what the mod and the stand-in server call.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Records each payload's codec and client handler, by payload id, for the connections to use. */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();

    /**
     * The version is ignored here; NeoForge uses it for the payloads this registrar registers.
     */
    public PayloadRegistrar(String version) {
    }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> find(CustomPacketPayload.Type<?> type) {
        return (Registration<T>) REGISTERED.get(type.id());
    }
}
