// Stand-in for the NeoForge 21.1 API: only what the mod and the stand-in server call.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** CLIENT: the stand-in is an integrated server, as in singleplayer opened to LAN. */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
