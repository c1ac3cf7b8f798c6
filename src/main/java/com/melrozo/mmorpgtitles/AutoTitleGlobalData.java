/*
 * Keeps, in a level's saved data under the name mmorpgtitles_auto_titles, which player first
 * claimed each unique auto title rule, as a map from rule id to player UUID. get loads or creates
 * the instance through the level's data storage. claim and unclaim mark the data dirty so the
 * change is written on the next save, and load and save convert the map to and from an NBT
 * compound.
 */
package com.melrozo.mmorpgtitles;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class AutoTitleGlobalData extends SavedData {
    private static final String NAME = "mmorpgtitles_auto_titles";
    /**
     * A key's presence means the rule is taken, and its value is the claimant.
     */
    private final Map<String, UUID> claimedUniqueRules = new HashMap<>();

    public AutoTitleGlobalData() {
    }

    public static AutoTitleGlobalData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(AutoTitleGlobalData::new, AutoTitleGlobalData::load),
            NAME
        );
    }

    public boolean isClaimed(String ruleId) {
        return claimedUniqueRules.containsKey(ruleId);
    }

    public UUID getClaimedBy(String ruleId) {
        return claimedUniqueRules.get(ruleId);
    }

    /**
     * The first caller wins: a second claim for the same rule returns false, leaves the first
     * owner unchanged and sets no dirty mark.
     */
    public boolean claim(String ruleId, UUID playerId) {
        if (claimedUniqueRules.containsKey(ruleId)) {
            return false;
        }
        claimedUniqueRules.put(ruleId, playerId);
        setDirty();
        return true;
    }

    public void unclaim(String ruleId) {
        // The data is marked dirty only when an entry was actually removed.
        if (claimedUniqueRules.remove(ruleId) != null) {
            setDirty();
        }
    }

    public static AutoTitleGlobalData load(CompoundTag tag, HolderLookup.Provider lookup) {
        AutoTitleGlobalData data = new AutoTitleGlobalData();
        CompoundTag claimed = tag.getCompound("ClaimedUniqueRules");
        for (String key : claimed.getAllKeys()) {
            try {
                data.claimedUniqueRules.put(key, claimed.getUUID(key));
            } catch (Exception ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        CompoundTag claimed = new CompoundTag();
        for (Map.Entry<String, UUID> entry : claimedUniqueRules.entrySet()) {
            // Each rule id becomes a key under ClaimedUniqueRules that holds the UUID.
            claimed.putUUID(entry.getKey(), entry.getValue());
        }
        tag.put("ClaimedUniqueRules", claimed);
        return tag;
    }
}
