/*
 * Stores whether chat messages get the title-prefix formatting, as saved data in the overworld's
 * storage so the setting is shared by every dimension; it is off by default.
 */
package com.melrozo.mmorpgtitles;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class TitleConfigData extends SavedData {
    private static final String NAME = "mmorpgtitles_config";

    private boolean chatPrefixEnabled = false; // default off

    public static TitleConfigData get(ServerLevel level) {
        ServerLevel storageLevel = level.getServer().getLevel(Level.OVERWORLD);
        // Falls back to the caller's level when the overworld cannot be found.
        if (storageLevel == null) {
            storageLevel = level;
        }

        return storageLevel.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TitleConfigData::new, TitleConfigData::load),
                NAME
        );
    }

    public boolean isChatPrefixEnabled() {
        return chatPrefixEnabled;
    }

    public void setChatPrefixEnabled(boolean enabled) {
        this.chatPrefixEnabled = enabled;
        // Marking the data dirty makes sure the changed flag is written at the next world save.
        setDirty();
    }

    public static TitleConfigData load(CompoundTag tag, HolderLookup.Provider lookup) {
        TitleConfigData data = new TitleConfigData();
        // A missing ChatPrefixEnabled key reads as false, which matches the default.
        data.chatPrefixEnabled = tag.getBoolean("ChatPrefixEnabled");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        tag.putBoolean("ChatPrefixEnabled", chatPrefixEnabled);
        return tag;
    }
}
