// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The local client's copy of the world: a client-side player for each online player. */
public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel() {
        super(Level.OVERWORLD);
    }

    public List<Player> players() {
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public Iterable<Entity> entitiesForRendering() {
        return new ArrayList<>(players);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return null;
    }
}
