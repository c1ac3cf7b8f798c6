// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final ServerLevel level;

    public StructureManager(ServerLevel level) {
        this.level = level;
    }

    /** The structure with a piece in the position's chunk, if the predicate takes it; else INVALID_START. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        Structure structure = registry.get(level.getStructureAt(new ChunkPos(pos)));
        if (structure == null || !predicate.test(registry.wrapAsHolder(structure))) {
            return StructureStart.INVALID_START;
        }
        return new StructureStart(structure);
    }
}
