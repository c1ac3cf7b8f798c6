// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
