// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

/** What the block and item arguments are built with; the stand-in's registries are global. */
public interface CommandBuildContext extends HolderLookup.Provider {
}
