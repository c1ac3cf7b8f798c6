// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.StandInServer;

/** Who runs a command: a player (entity set) or the console (no entity, permission 4). */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permissionLevel, String name) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    /**
     * allowLogging is ignored and the message is only printed through StandInServer, whereas
     * Minecraft sends it to the source and, when logging is allowed, also to operators and the
     * server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        StandInServer.print("[to " + name + "] " + StandInServer.describe(message.get()));
    }

    public void sendFailure(Component message) {
        StandInServer.print("[fail to " + name + "] " + StandInServer.describe(message));
    }
}
