/*
 * Clears TitleSystem's title caches when the client logs out of a server.
 */
package com.melrozo.mmorpgtitles;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

public class ClientTitleEvents {

    @SubscribeEvent
    public void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clear client-side title caches on logout
        TitleSystem.clearAll();
    }
}
