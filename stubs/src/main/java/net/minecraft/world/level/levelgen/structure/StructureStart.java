// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null);
    private final Structure structure;

    public StructureStart(Structure structure) {
        this.structure = structure;
    }

    public boolean isValid() {
        return structure != null;
    }

    public Structure getStructure() {
        return structure;
    }
}
