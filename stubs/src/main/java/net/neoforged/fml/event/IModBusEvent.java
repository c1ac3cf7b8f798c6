// Stand-in for the NeoForge 21.1 API: only what the mod and the stand-in server call.
package net.neoforged.fml.event;

/** Marks the events that are posted on a mod's own bus. */
public interface IModBusEvent {
}
