package com.melrozo.mmorpgtitles;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

public class TitleChatHandler {

    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;

        // Config-gated: only when explicitly enabled
        if (!TitleConfigData.get(player.serverLevel()).isChatPrefixEnabled()) return;

        // Build final message using format
        String format = ChatFormatData.get(player.serverLevel()).getFormat();
        MutableComponent finalMessage = ChatFormatter.build(format, player, event.getMessage());

        // Cancel vanilla broadcast and send our formatted message
        event.setCanceled(true);
        player.server.getPlayerList().broadcastSystemMessage(finalMessage, false);
    }
}
