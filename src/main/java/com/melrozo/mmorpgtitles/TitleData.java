/*
 * Keeps each player's granted titles and currently displayed title in persistent player data.
 * Title text passes through normalize on every write and lookup, and titles are compared ignoring
 * case, so "Hero" and "hero" count as one title. Granting adds an entry only when none matches;
 * revoking removes the matches and clears the displayed title if it was one of them. The whole
 * root, which also holds AutoTitleProgress data, is copied across when a player is cloned.
 */
package com.melrozo.mmorpgtitles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player persistent title storage with title descriptions.
 * Stored under player.getPersistentData().getCompound("mmorpgtitles").
 *
 * Structure:
 * {
 *   GrantedTitles: ListTag[ CompoundTag{ Title: String, Description: String } ],
 *   DisplayedTitle: String
 * }
 */
public class TitleData {
    private static final String ROOT = "mmorpgtitles";
    private static final String KEY_GRANTED = "GrantedTitles";
    private static final String KEY_DISPLAYED = "DisplayedTitle";
    private static final String TAG_TITLE = "Title";
    private static final String TAG_DESC = "Description";

    /**
     * Returns the stored compound itself, so changes made through it are kept in the player's
     * data.
     */
    private static CompoundTag getRoot(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(ROOT, Tag.TAG_COMPOUND)) {
            data.put(ROOT, new CompoundTag());
        }
        return data.getCompound(ROOT);
    }

    private static String normalize(String s) {
        if (s == null) return "";
        // Trims and turns each run of two or more whitespace characters into one space, so "
        // Dragon   Slayer " becomes "Dragon Slayer"; null becomes the empty string.
        return s.trim().replaceAll("\\s{2,}", " ");
    }

    public static boolean grant(ServerPlayer player, String title, String description) {
        title = normalize(title);
        description = normalize(description);
        // Returns false for an empty title or for one that already matches ignoring case, and
        // leaves the existing entry and its description unchanged.
        if (title.isEmpty()) return false;
        CompoundTag root = getRoot(player);
        // getList gives back an empty list when none is stored yet, which is why the list is put
        // back into the root after adding.
        ListTag list = root.getList(KEY_GRANTED, Tag.TAG_COMPOUND);
        // prevent duplicates by title (case-insensitive)
        for (Tag t : list) {
            CompoundTag ct = (CompoundTag) t;
            if (ct.getString(TAG_TITLE).equalsIgnoreCase(title)) return false;
        }
        CompoundTag entry = new CompoundTag();
        entry.putString(TAG_TITLE, title);
        entry.putString(TAG_DESC, description);
        list.add(entry);
        root.put(KEY_GRANTED, list);
        return true;
    }

    public static boolean revoke(ServerPlayer player, String title) {
        title = normalize(title);
        if (title.isEmpty()) return false;
        CompoundTag root = getRoot(player);
        ListTag list = root.getList(KEY_GRANTED, Tag.TAG_COMPOUND);
        boolean removed = false;
        // Builds a new list without any case-insensitive match, so if one title was stored more
        // than once, every copy is removed.
        ListTag newList = new ListTag();
        for (Tag t : list) {
            CompoundTag ct = (CompoundTag) t;
            String existing = ct.getString(TAG_TITLE);
            if (existing.equalsIgnoreCase(title)) {
                removed = true;
                continue;
            }
            newList.add(ct);
        }
        if (!removed) return false;
        root.put(KEY_GRANTED, newList);
        // if currently displayed equals revoked, clear display
        String displayed = getDisplayed(player);
        if (displayed != null && displayed.equalsIgnoreCase(title)) {
            setDisplayed(player, "");
        }
        return true;
    }

    public static boolean has(ServerPlayer player, String title) {
        title = normalize(title);
        ListTag list = getRoot(player).getList(KEY_GRANTED, Tag.TAG_COMPOUND);
        for (Tag t : list) {
            if (((CompoundTag) t).getString(TAG_TITLE).equalsIgnoreCase(title)) return true;
        }
        return false;
    }

    public static String getDescription(ServerPlayer player, String title) {
        title = normalize(title);
        ListTag list = getRoot(player).getList(KEY_GRANTED, Tag.TAG_COMPOUND);
        for (Tag t : list) {
            CompoundTag ct = (CompoundTag) t;
            if (ct.getString(TAG_TITLE).equalsIgnoreCase(title)) {
                return ct.getString(TAG_DESC);
            }
        }
        return "";
    }

    /**
     * Returns the granted titles sorted alphabetically (case-insensitive).
     */
    public static List<String> getGrantedTitles(ServerPlayer player) {
        ListTag list = getRoot(player).getList(KEY_GRANTED, Tag.TAG_COMPOUND);
        List<String> out = new ArrayList<>();
        for (Tag t : list) {
            out.add(((CompoundTag) t).getString(TAG_TITLE));
        }
        // Only the returned copy is sorted; the stored list stays in the order titles were
        // granted.
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    public static void setDisplayed(ServerPlayer player, String title) {
        // Stored after normalization with no check against the granted list; an empty string means
        // no title is shown.
        getRoot(player).putString(KEY_DISPLAYED, normalize(title));
    }

    public static String getDisplayed(ServerPlayer player) {
        return getRoot(player).getString(KEY_DISPLAYED);
    }

    /** Copy title data from original to current player (used on cloning). */
    public static void copyFrom(ServerPlayer original, ServerPlayer current) {
        CompoundTag originalData = original.getPersistentData();
        if (originalData.contains(ROOT, Tag.TAG_COMPOUND)) {
            // The copy keeps later changes to the original from reaching the new player; when the
            // original has no root, the new player's data is left as it is.
            current.getPersistentData().put(ROOT, originalData.getCompound(ROOT).copy());
        }
    }
}
