// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.server.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.StandInServer;

/**
 * A player's connection. A custom payload goes through its registered codec as real bytes and is
 * read back; the local player's client then hands it to the registered handler.
 */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final boolean local;

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean local) {
        this.player = player;
        this.local = local;
    }

    public void send(Packet<?> packet) {
        String name = player.getName().getString();
        if (packet instanceof ClientboundSoundPacket sound) {
            StandInServer.print("[sound to " + name + "] " + sound.getSound().value().getLocation());
        } else if (packet instanceof ClientboundCustomPayloadPacket custom) {
            PayloadRegistrar.Registration<CustomPacketPayload> registration = PayloadRegistrar.find(custom.payload().type());
            if (registration == null) {
                throw new IllegalStateException("Payload " + custom.payload().type().id() + " was not registered");
            }
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(player.server.registryAccess());
            registration.codec().encode(buffer, custom.payload());
            CustomPacketPayload received = registration.codec().decode(buffer);
            StandInServer.print("[packet to " + name + "] " + received);
            if (local) {
                registration.handler().handle(received, task -> {
                    task.run();
                    return java.util.concurrent.CompletableFuture.completedFuture(null);
                });
            }
        }
    }
}
