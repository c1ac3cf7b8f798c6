// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Binary NBT: a root compound with an empty name, then each tag as its type id, name and payload. */
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(path))) {
            output.writeByte(Tag.TAG_COMPOUND);
            output.writeUTF("");
            tag.write(output);
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (DataInputStream input = new DataInputStream(Files.newInputStream(path))) {
            if (input.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            input.readUTF();
            return (CompoundTag) readPayload(Tag.TAG_COMPOUND, input);
        }
    }

    /**
     * Only byte, int, string, int array, list and compound payloads are read; any other type, such
     * as long or double, throws here, though Minecraft reads every NBT type.
     */
    private static Tag readPayload(byte type, DataInput input) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return new ByteTag(input.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(input.readInt());
            case Tag.TAG_STRING:
                return StringTag.valueOf(input.readUTF());
            case Tag.TAG_INT_ARRAY:
                int[] ints = new int[input.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = input.readInt();
                }
                return new IntArrayTag(ints);
            case Tag.TAG_LIST:
                byte elementType = input.readByte();
                int size = input.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, input));
                }
                return list;
            case Tag.TAG_COMPOUND:
                CompoundTag compound = new CompoundTag();
                for (byte child = input.readByte(); child != 0; child = input.readByte()) {
                    String key = input.readUTF();
                    compound.put(key, readPayload(child, input));
                }
                return compound;
            default:
                throw new IOException("Unknown tag type " + type);
        }
    }
}
