/*
 * Mod entry point: the constructor wires payload registration onto the mod bus and registers the
 * title, chat and auto-title listeners, plus the command and server-start hooks, on the game bus.
 * After the server starts, every online player's displayed title is restored through TitleSystem.
 */
package com.melrozo.mmorpgtitles;

import com.melrozo.mmorpgtitles.network.NetworkHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(MmorpgTitlesMod.MOD_ID)
public class MmorpgTitlesMod {
    public static final String MOD_ID = "mmorpgtitles";

    public MmorpgTitlesMod(IEventBus modBus) {
        // Networking registration
        modBus.addListener(this::onRegisterPayloads);

        // Event listeners
        NeoForge.EVENT_BUS.register(new TitleEvents());
        NeoForge.EVENT_BUS.register(new TitleChatHandler());
        NeoForge.EVENT_BUS.register(new AutoTitleEvents());

        // Client events only on client dist
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.register(new ClientTitleEvents());
        }

        // Commands registration
        NeoForge.EVENT_BUS.addListener(this::registerCommands);

        // When server starts, restore displayed titles of online players
        NeoForge.EVENT_BUS.addListener(this::onServerStarted);

        System.out.println("The mod Fen's MMORPG Titles has been successfully initialized.");
    }

    private void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        NetworkHandler.register(event);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher(), event.getBuildContext());
    }

    private void onServerStarted(ServerStartedEvent event) {
        // An exception stops the loop for the remaining players, but it is caught and printed, so
        // server start-up carries on.
        try {
            for (ServerPlayer sp : event.getServer().getPlayerList().getPlayers()) {
                TitleSystem.restoreDisplayedTitle(sp);
            }
        } catch (Exception e) {
            System.err.println("[MMORPGTitles] Failed to restore displayed titles on server start: " + e.getMessage());
        }
    }
}
