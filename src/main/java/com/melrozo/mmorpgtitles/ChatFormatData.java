/*
 * Holds the server-wide chat format string as saved world data, kept in the overworld's data
 * storage so every dimension reads and writes the same instance.
 */
package com.melrozo.mmorpgtitles;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class ChatFormatData extends SavedData {
    private static final String NAME = "mmorpgtitles_chat_format";

    private String format = "[{title}] <{player}>: {message}";

    public static ChatFormatData get(ServerLevel level) {
        // If the overworld is not available, the caller's own level stores the data instead.
        ServerLevel storageLevel = level.getServer().getLevel(Level.OVERWORLD);
        if (storageLevel == null) {
            storageLevel = level;
        }

        return storageLevel.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ChatFormatData::new, ChatFormatData::load),
                NAME
        );
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
        // Marking the data dirty makes the storage write the new format at its next save.
        setDirty();
    }

    public static ChatFormatData load(CompoundTag tag, HolderLookup.Provider lookup) {
        ChatFormatData data = new ChatFormatData();
        // A tag without a Format entry keeps the default "[{title}] <{player}>: {message}"
        // pattern.
        if (tag.contains("Format")) {
            data.format = tag.getString("Format");
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        tag.putString("Format", format);
        return tag;
    }
}
