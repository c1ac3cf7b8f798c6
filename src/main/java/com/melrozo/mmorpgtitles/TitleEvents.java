package com.melrozo.mmorpgtitles;

import com.melrozo.mmorpgtitles.network.NetworkHandler;
import com.melrozo.mmorpgtitles.network.TitlePacket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class TitleEvents {

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Only death respawns copy the title data here.
        if (!event.isWasDeath()) return;
        if (event.getOriginal() instanceof ServerPlayer original) {
            if (event.getEntity() instanceof ServerPlayer current) {
                TitleData.copyFrom(original, current);
                // Ensure the displayed title is restored
                TitleSystem.restoreDisplayedTitle(current);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer joining) {
            // On join: ensure the persisted title is restored
            TitleSystem.restoreDisplayedTitle(joining);

            // Send the joining client the current displayed titles for all other online players (non-empty only)
            for (ServerPlayer p : joining.server.getPlayerList().getPlayers()) {
                // The joiner is skipped, so it receives only other players' titles from this loop.
                if (p == joining) continue;
                String displayed = TitleData.getDisplayed(p);
                if (displayed == null || displayed.isBlank()) continue;
                // '&' codes are converted to section signs before sending, matching ChatFormatter.
                NetworkHandler.sendToPlayer(joining, new TitlePacket(p.getUUID(), displayed.replace('&', '§'), false));
            }

            // Broadcast the joining player's displayed title to everyone else (non-empty only)
            String joinersDisplayed = TitleData.getDisplayed(joining);
            // Blank titles are never sent from this handler.
            if (joinersDisplayed == null || joinersDisplayed.isBlank()) {
                return;
            }

            for (ServerPlayer p : joining.server.getPlayerList().getPlayers()) {
                if (p == joining) continue;
                NetworkHandler.sendToPlayer(p, new TitlePacket(joining.getUUID(), joinersDisplayed.replace('&', '§'), false));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        // Covers players coming into view range after login, which the login broadcast alone does
        // not reach.
        if (event.getTarget() instanceof ServerPlayer trackedPlayer) {
            if (event.getEntity() instanceof ServerPlayer observer) {
                // When an observer begins tracking a player, send that observer the tracked player's displayed title (non-empty only)
                String displayed = TitleData.getDisplayed(trackedPlayer);
                if (displayed == null || displayed.isBlank()) {
                    return;
                }
                NetworkHandler.sendToPlayer(observer, new TitlePacket(trackedPlayer.getUUID(), displayed.replace('&', '§'), false));
            }
        }
    }
}
