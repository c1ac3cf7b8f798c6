// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelResource;

/** The stand-in world in a folder: three dimensions, their biomes and structures, and its players. */
public class MinecraftServer {
    private final Path worldFolder;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    /**
     * The world here is fixed at construction, with three levels and short biome and structure
     * lists, not loaded from data packs.
     */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        for (String id : new String[] {"plains", "desert", "forest", "ocean", "nether_wastes", "the_end"}) {
            biomes.register(id, new Biome());
        }
        Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
        for (String id : new String[] {"village_plains", "desert_pyramid", "fortress", "stronghold", "end_city"}) {
            structures.register(id, new Structure());
        }
        registryAccess.with(Registries.BIOME, biomes).with(Registries.STRUCTURE, structures)
                .with(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data"), "plains"));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1/data"), "nether_wastes"));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldFolder.resolve("DIM1/data"), "the_end"));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** The console: permission 4, no entity. */
    public CommandSourceStack createConsoleSource() {
        return new CommandSourceStack(null, this, 4, "server");
    }

    /** Writes every level's dirty saved data. */
    public void saveAllChunks() throws IOException {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
    }
}
