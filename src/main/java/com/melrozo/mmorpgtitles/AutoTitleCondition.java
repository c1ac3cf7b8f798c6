/*
 * Describes one requirement of an auto title rule as a flat record whose "type" string selects
 * which of the other fields matter. The public fields let JSON fill them directly, and the static
 * factories build each type in code. Each factory sets only the fields its type uses and leaves
 * the rest null or at their defaults.
 */
package com.melrozo.mmorpgtitles;

public class AutoTitleCondition {
    public String type;
    /**
     * The default of 1 covers types that take no count of their own, such as the visit types.
     */
    public int count = 1;
    /**
     * Stays 0 for every factory-built type except reach_level.
     */
    public int level = 0;
    public String item;
    public String block;
    public String dimension;
    public String biome;
    public String structure;
    public String entity;

    public static AutoTitleCondition killPlayers(int count, String itemId) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "kill_players";
        // Clamps to at least 1, so killPlayers(0, null) yields count 1 with the item left null.
        condition.count = Math.max(1, count);
        condition.item = itemId;
        return condition;
    }

    public static AutoTitleCondition breakBlock(String blockId, int count) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "break_block";
        condition.count = Math.max(1, count);
        condition.block = blockId;
        return condition;
    }

    public static AutoTitleCondition killMob(String entityId, int count, String itemId) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "kill_mob";
        condition.count = Math.max(1, count);
        // Mob kills carry both the entity id and an item id, while player kills carry only the
        // item.
        condition.entity = entityId;
        condition.item = itemId;
        return condition;
    }

    public static AutoTitleCondition visitDimension(String dimensionId) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "visit_dimension";
        // Visit conditions keep count at 1 and level at 0, since neither field applies to them.
        condition.dimension = dimensionId;
        return condition;
    }

    public static AutoTitleCondition visitBiome(String biomeId) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "visit_biome";
        condition.biome = biomeId;
        return condition;
    }

    public static AutoTitleCondition visitStructure(String structureId) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "visit_structure";
        condition.structure = structureId;
        return condition;
    }

    public static AutoTitleCondition reachLevel(int level) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "reach_level";
        // A requested level of -3 or 0 becomes 1, so this factory never produces a level 0
        // condition.
        condition.level = Math.max(1, level);
        return condition;
    }

    public static AutoTitleCondition deaths(int count) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "deaths";
        condition.count = Math.max(1, count);
        return condition;
    }

    public static AutoTitleCondition fish(int count) {
        AutoTitleCondition condition = new AutoTitleCondition();
        condition.type = "fish";
        condition.count = Math.max(1, count);
        return condition;
    }
}
