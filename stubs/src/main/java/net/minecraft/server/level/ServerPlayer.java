// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import standin.StandInServer;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final int permissionLevel;

    /** An offline-mode player: the UUID comes from the name. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /**
     * A fixed value from the constructor; the real player reads it from the server's operator
     * list.
     */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public void setServerLevel(ServerLevel level) {
        this.level = level;
    }

    /**
     * Only prints here; the real method sends the message to the player's client.
     */
    public void sendSystemMessage(Component message) {
        StandInServer.print("[to " + getName().getString() + "] " + StandInServer.describe(message));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, permissionLevel, getName().getString());
    }
}
