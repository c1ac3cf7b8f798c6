// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.network.protocol;

/** A packet sent to a client; T is the listener that handles it there. */
public interface Packet<T> {
}
