// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** What a saved-data loader is handed; the mod only passes it on. */
    interface Provider {
    }
}
