package com.melrozo.mmorpgtitles;

import com.melrozo.mmorpgtitles.network.NetworkHandler;
import com.melrozo.mmorpgtitles.network.TitlePacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Holds the shown title per player UUID on whichever side runs this code. On the server, every
 * change is also broadcast to all clients.
 */
public class TitleSystem {
    private static final Map<UUID, Component> playerTitles = new ConcurrentHashMap<>();

    /**
     * Устанавливает титул игроку
     * @param player игрок
     * @param titleText текст титула (может содержать цветовые коды типа &c)
     */
    public static void setPlayerTitle(Player player, String titleText) {
        if (player == null) return;
        if (titleText == null || titleText.isBlank()) {
            removePlayerTitle(player);
            return;
        }
        
        // Заменяем цветовые коды (&c -> §c)
        String formatted = titleText.replace('&', '§');
        Component component = Component.literal(formatted);
        playerTitles.put(player.getUUID(), component);
        
        // Если сервер — отправляем пакет всем для обновления этого игрока
        if (!player.level().isClientSide() && player instanceof ServerPlayer sp) {
            // Clients receive the already converted § text, not the & form.
            NetworkHandler.sendToAll(sp.server, new TitlePacket(sp.getUUID(), formatted, false));
        }
    }

    /**
     * Удаляет титул игрока
     * @param player игрок
     */
    public static void removePlayerTitle(Player player) {
        if (player == null) return;
        playerTitles.remove(player.getUUID());
        // Если сервер — отправляем пакет удаления всем игрокам
        if (!player.level().isClientSide() && player instanceof ServerPlayer sp) {
            // Removal is sent as empty text with the removal flag set.
            NetworkHandler.sendToAll(sp.server, new TitlePacket(sp.getUUID(), "", true));
        }
    }

    /**
     * Получает текущий титул игрока
     * @param player игрок
     * @return текущий титул игрока или null если титула нет
     */
    public static Component getPlayerTitle(Player player) {
        if (player == null) return null;
        return playerTitles.get(player.getUUID());
    }

    /**
     * Очищает все титулы
     */
    public static void clearAll() {
        playerTitles.clear();
    }
    
    /**
     * Сохраняет текущий отображаемый титул игрока в TitleData перед смертью
     */
    public static void saveTitleBeforeDeath(ServerPlayer player) {
        if (player == null) return;
        // Получаем текущий титул из playerTitles
        Component comp = playerTitles.get(player.getUUID());
        if (comp == null) {
            // Если титула нет в map, не сохраняем ничего
            return;
        }
        // Возвращаем цветовые коды из § обратно в &
        String raw = comp.getString().replace('§', '&');
        // Сохраняем как отображаемый титул
        TitleData.setDisplayed(player, raw);
    }
    
    /**
     * Восстанавливает отображаемый титул после возрождения
     */
    public static void restoreDisplayedTitle(ServerPlayer player) {
        String displayed = TitleData.getDisplayed(player);
        if (displayed != null && !displayed.isBlank()) {
            // Goes through setPlayerTitle so clients also get the restored title. A blank stored
            // value leaves the current state unchanged.
            setPlayerTitle(player, displayed);
        }
    }
}
