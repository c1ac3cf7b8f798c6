// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A dimension of the stand-in world: one biome for each chunk (the dimension's own unless set) and at most one structure. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager(this);
    private final ResourceLocation defaultBiome;
    private final Map<Long, ResourceLocation> biomes = new HashMap<>();
    private final Map<Long, ResourceLocation> structures = new HashMap<>();

    /**
     * Takes only a data folder and a default biome; the real constructor also needs the level's
     * storage, dimension settings and chunk generation.
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder, String defaultBiome) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
        this.defaultBiome = ResourceLocation.withDefaultNamespace(defaultBiome);
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public void setChunk(ChunkPos chunk, ResourceLocation biome, ResourceLocation structure) {
        biomes.put(chunk.toLong(), biome);
        structures.put(chunk.toLong(), structure);
    }

    public ResourceLocation getStructureAt(ChunkPos chunk) {
        return structures.get(chunk.toLong());
    }

    /**
     * Looks up the biome by chunk only; the real level resolves biomes per 4×4×4 cell, height
     * included.
     */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        Registry<Biome> registry = registryAccess().registryOrThrow(Registries.BIOME);
        return registry.wrapAsHolder(registry.get(biomes.getOrDefault(new ChunkPos(pos).toLong(), defaultBiome)));
    }
}
