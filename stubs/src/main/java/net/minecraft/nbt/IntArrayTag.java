// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntArrayTag(int[] getAsIntArray) implements Tag {
    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(getAsIntArray.clone());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(getAsIntArray.length);
        for (int value : getAsIntArray) {
            output.writeInt(value);
        }
    }
}
