// Stand-in for the NeoForge 21.1 API: only what the mod and the stand-in server call.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game's bus. Not final here: the stand-in server starts each run with a new one. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
