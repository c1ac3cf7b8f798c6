// Stand-in for the NeoForge 21.1 API: only what the mod and the stand-in server call.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
