/*
 * Keeps auto-title progress in each player's persistent data, under an "AutoTitleProgress"
 * compound inside the "mmorpgtitles" root that TitleData also uses. Every public method walks from
 * the root to the progress compound to the per-rule compound, creating any level that is missing,
 * so even reads leave empty compounds behind. Each rule compound holds one integer counter per
 * condition index plus a Done flag.
 */
package com.melrozo.mmorpgtitles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stores per-auto-title progress inside the player's persistent data.
 */
public class AutoTitleProgress {
    private static final String ROOT = "mmorpgtitles";
    private static final String KEY_PROGRESS = "AutoTitleProgress";
    private static final String KEY_DONE = "Done";

    /**
     * Shares the "mmorpgtitles" root compound with TitleData. A missing or non-compound root is
     * replaced with an empty one.
     */
    private static CompoundTag getRoot(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(ROOT, Tag.TAG_COMPOUND)) {
            data.put(ROOT, new CompoundTag());
        }
        return data.getCompound(ROOT);
    }

    private static CompoundTag getProgressRoot(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        if (!root.contains(KEY_PROGRESS, Tag.TAG_COMPOUND)) {
            root.put(KEY_PROGRESS, new CompoundTag());
        }
        return root.getCompound(KEY_PROGRESS);
    }

    /**
     * Rule ids are used directly as keys, so two rules with the same id share one set of counters
     * and one Done flag.
     */
    private static CompoundTag getRuleTag(ServerPlayer player, String ruleId) {
        CompoundTag progress = getProgressRoot(player);
        if (!progress.contains(ruleId, Tag.TAG_COMPOUND)) {
            progress.put(ruleId, new CompoundTag());
        }
        return progress.getCompound(ruleId);
    }

    /**
     * Counters are keyed "c" plus the index, so index 2 reads "c2"; a counter that was never set
     * reads as 0.
     */
    public static int getProgress(ServerPlayer player, String ruleId, int index) {
        CompoundTag rule = getRuleTag(player, ruleId);
        return rule.getInt("c" + index);
    }

    public static void setProgress(ServerPlayer player, String ruleId, int index, int value) {
        CompoundTag rule = getRuleTag(player, ruleId);
        rule.putInt("c" + index, value);
    }

    /**
     * A rule with no Done entry reads as false, so a new rule starts out not completed.
     */
    public static boolean isCompleted(ServerPlayer player, String ruleId) {
        CompoundTag rule = getRuleTag(player, ruleId);
        return rule.getBoolean(KEY_DONE);
    }

    public static void setCompleted(ServerPlayer player, String ruleId) {
        CompoundTag rule = getRuleTag(player, ruleId);
        rule.putBoolean(KEY_DONE, true);
    }
}
