package com.melrozo.mmorpgtitles.network;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Central place to register payloads + send from server to clients.
 */
public final class NetworkHandler {
    private NetworkHandler() {}

    /** Registers the mod's payloads and their handlers. */
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string; changing it makes this side's
        // payloads incompatible with peers still using the old value.
        PayloadRegistrar registrar = event.registrar("1");

        // CLIENT-BOUND payload (S -> C), handled by a client-side handler method.
        registrar.playToClient(TitlePacket.TYPE, TitlePacket.STREAM_CODEC, (payload, context) ->
                TitlePacket.handleClient(payload, context)
        );

        System.out.println("[mmorpgtitles] Payloads registered.");
    }

    /** Send packet to a server player (S -> C). */
    public static void sendToPlayer(ServerPlayer player, TitlePacket payload) {
        if (player == null) return;
        // The payload is encoded with the stream codec registered in register, so registration
        // must happen before any send.
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
    }

    /** Broadcast to all players on server. */
    public static void sendToAll(MinecraftServer server, TitlePacket payload) {
        if (server == null) return;
        PlayerList list = server.getPlayerList();
        for (ServerPlayer p : list.getPlayers()) {
            sendToPlayer(p, payload);
        }
    }

    /** Broadcast to all players on the level's server; does nothing on the client side. */
    public static void sendToAll(Level level, TitlePacket payload) {
        // Only a server-side level can send server-to-client packets; a null server from getServer
        // is ignored by the overload.
        if (level == null || level.isClientSide()) return;
        MinecraftServer server = level.getServer();
        sendToAll(server, payload);
    }
}
