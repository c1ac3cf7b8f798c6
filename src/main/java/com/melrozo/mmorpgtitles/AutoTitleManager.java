/*
 * Turns player activity (kills, block breaks, dimension, biome and structure visits, level
 * changes, deaths, fishing) into progress on configured rules, and grants a rule's title once its
 * conditions are satisfied. Rules come from a JSON file under the world's serverconfig folder,
 * loaded lazily and cached together with the server instance they were read for. Each event
 * handler walks every rule, skips inactive ones, advances matching condition slots through
 * AutoTitleProgress keyed by rule id and condition index, then calls checkAndGrant. Unique rules
 * must be claimed in global data stored on the overworld before granting. onPlayerTick samples
 * biome and structure once every 20 ticks, using per-player static maps that onPlayerLogout
 * clears.
 */
package com.melrozo.mmorpgtitles;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.LevelResource;

public class AutoTitleManager {
    /**
     * Bare file name; getConfigPath places it under the world root's serverconfig folder.
     */
    private static final String CONFIG_NAME = "mmorpgtitles_auto_titles.json";
    /**
     * Cached rule set shared by every handler; cachedServer records which server instance it
     * belongs to so ensureLoaded can tell when to reread it.
     */
    private static AutoTitleConfig config;
    private static Path configPath;
    private static MinecraftServer cachedServer;
    /**
     * Last biome, structure and chunk seen per player by onPlayerTick, so visit events fire only
     * on a change rather than every sample.
     */
    private static final Map<UUID, ResourceLocation> LAST_BIOME = new HashMap<>();
    private static final Map<UUID, ResourceLocation> LAST_STRUCTURE = new HashMap<>();
    private static final Map<UUID, Long> LAST_STRUCTURE_CHUNK = new HashMap<>();

    /**
     * With a null server, ensureLoaded does nothing and whatever config is already cached is
     * returned unchanged.
     */
    private static AutoTitleConfig getConfig(MinecraftServer server) {
        ensureLoaded(server);
        return config;
    }

    private static Path getConfigPath(MinecraftServer server) {
        // Resolves to <world root>/serverconfig/mmorpgtitles_auto_titles.json.
        Path root = server.getWorldPath(LevelResource.ROOT);
        return root.resolve("serverconfig").resolve(CONFIG_NAME);
    }

    private static void ensureLoaded(MinecraftServer server) {
        if (server == null) return;
        // Reloads only when nothing is cached yet or a different server instance is passed in; the
        // same server reuses the in-memory rules.
        if (config != null && cachedServer == server) return;
        cachedServer = server;
        configPath = getConfigPath(server);
        // The loaded rules are normalized right away so later matching can compare lowercased ids
        // with plain equals.
        config = AutoTitleConfig.load(configPath);
        normalizeConfig(config);
    }

    /**
     * Unlike ensureLoaded, this always rereads the file, so in-memory changes that were never
     * saved are discarded.
     */
    public static void reload(MinecraftServer server) {
        cachedServer = server;
        configPath = getConfigPath(server);
        config = AutoTitleConfig.load(configPath);
        normalizeConfig(config);
    }

    /**
     * Does nothing if no config has been loaded yet.
     */
    public static void save(MinecraftServer server) {
        if (config == null || server == null) return;
        AutoTitleConfig.save(getConfigPath(server), config);
    }

    /**
     * Returns null when there is no server or no loaded overworld; every event handler then
     * returns without recording progress.
     */
    private static AutoTitleGlobalData getGlobalData(MinecraftServer server) {
        if (server == null) return null;
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return null;
        return AutoTitleGlobalData.get(level);
    }

    public static List<AutoTitleRule> getRules(MinecraftServer server) {
        // A new list is returned, so callers can reorder or drop entries without touching the
        // config's list; the rule objects themselves are shared.
        return new ArrayList<>(getConfig(server).rules);
    }

    public static AutoTitleRule getRule(MinecraftServer server, String ruleId) {
        if (ruleId == null) return null;
        for (AutoTitleRule rule : getConfig(server).rules) {
            // Ids match case-insensitively, so "Miner" and "miner" name the same rule.
            if (rule != null && ruleId.equalsIgnoreCase(rule.id)) {
                return rule;
            }
        }
        return null;
    }

    public static boolean removeRule(MinecraftServer server, String ruleId) {
        if (ruleId == null) return false;
        AutoTitleConfig cfg = getConfig(server);
        // Removes every entry whose id matches case-insensitively; null entries are left in place.
        boolean removed = cfg.rules.removeIf(rule -> rule != null && ruleId.equalsIgnoreCase(rule.id));
        if (removed) {
            ServerLevel level = server.getLevel(Level.OVERWORLD);
            if (level != null) {
                // Releases any unique claim on this id so a later rule with the same id can be won
                // again.
                AutoTitleGlobalData.get(level).unclaim(ruleId);
            }
            // The file is written only when at least one rule was removed.
            save(server);
        }
        return removed;
    }

    /**
     * Returns the new rule's id, or null when the rule is rejected for a blank title, no
     * conditions, or an id or title that already exists.
     */
    public static String addRule(MinecraftServer server, AutoTitleRule rule) {
        AutoTitleConfig cfg = getConfig(server);
        // Normalization runs before validation, so a title of only spaces becomes blank and is
        // rejected.
        rule.normalizeDefaults();
        normalizeRuleText(rule);
        if (rule.conditions != null) {
            for (AutoTitleCondition condition : rule.conditions) {
                normalizeCondition(condition);
            }
        }
        if (rule.title == null || rule.title.isBlank()) return null;
        if (rule.conditions == null || rule.conditions.isEmpty()) return null;
        if (rule.id == null || rule.id.isBlank()) {
            // A missing id is derived from the title and made unique against existing ids; a title
            // of "Dragon Slayer" yields "dragon_slayer", or "dragon_slayer_2" if that is taken.
            rule.id = generateId(rule.title, collectRuleIds(cfg));
        }
        // Titles must be unique too (ignoring case), so two rules never grant the same title.
        if (hasRuleId(cfg, rule.id) || hasRuleTitle(cfg, rule.title)) {
            return null;
        }
        cfg.rules.add(rule);
        save(server);
        return rule.id;
    }

    public static boolean isChatMessageEnabled(MinecraftServer server) {
        return getConfig(server).chatMessageOnAutoGrant;
    }

    /**
     * Dropping the tracking entries keeps the maps from growing; after rejoining, the first sample
     * treats the current biome and structure as new, but visit progress already at 1 is not
     * changed.
     */
    public static void onPlayerLogout(ServerPlayer player) {
        if (player == null) return;
        UUID id = player.getUUID();
        LAST_BIOME.remove(id);
        LAST_STRUCTURE.remove(id);
        LAST_STRUCTURE_CHUNK.remove(id);
    }

    public static void onKillPlayer(ServerPlayer killer, ItemStack weapon) {
        MinecraftServer server = killer.getServer();
        if (server == null) return;
        // An empty hand gives a null weapon id.
        ResourceLocation weaponId = (weapon == null || weapon.isEmpty())
            ? null
            : BuiltInRegistries.ITEM.getKey(weapon.getItem());
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, killer)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"kill_players".equalsIgnoreCase(condition.type)) continue;
                // When both the condition's item and the weapon are known, the kill counts only if
                // they match; otherwise it is skipped only if the condition demands an item, so a
                // condition without an item counts every player kill.
                if (condition.item != null && weaponId != null
                    ? !normalizeId(condition.item).equals(weaponId.toString())
                    : condition.item != null) continue;
                int current = AutoTitleProgress.getProgress(killer, rule.id, i);
                // Progress grows by one but stops at the target, with a target of 0 or less
                // treated as 1; with count 10, progress already at 10 stays 10.
                int next = Math.min(current + 1, Math.max(1, condition.count));
                AutoTitleProgress.setProgress(killer, rule.id, i, next);
                updated = true;
            }
            // The grant check runs only when at least one condition of this rule advanced.
            if (updated) {
                checkAndGrant(killer, rule, global, server);
            }
        }
    }

    public static void onBlockBroken(ServerPlayer player, Block block) {
        MinecraftServer server = player.getServer();
        if (server == null || block == null) return;
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"break_block".equalsIgnoreCase(condition.type)) continue;
                // A break_block condition with no block set never advances.
                if (condition.block == null || blockId == null) continue;
                if (!normalizeId(condition.block).equals(blockId.toString())) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                int next = Math.min(current + 1, Math.max(1, condition.count));
                AutoTitleProgress.setProgress(player, rule.id, i, next);
                updated = true;
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onKillMob(ServerPlayer killer, Entity victim, ItemStack weapon) {
        MinecraftServer server = killer.getServer();
        if (server == null || victim == null) return;
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
        ResourceLocation weaponId = (weapon == null || weapon.isEmpty())
            ? null
            : BuiltInRegistries.ITEM.getKey(weapon.getItem());
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, killer)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"kill_mob".equalsIgnoreCase(condition.type)) continue;
                if (condition.entity == null || entityId == null) continue;
                if (!normalizeId(condition.entity).equals(entityId.toString())) continue;
                // A condition that names a weapon never counts a kill made with an empty hand.
                if (condition.item != null && weaponId == null) continue;
                if (condition.item != null && weaponId != null
                    && !normalizeId(condition.item).equals(weaponId.toString())) {
                    continue;
                }
                int current = AutoTitleProgress.getProgress(killer, rule.id, i);
                int next = Math.min(current + 1, Math.max(1, condition.count));
                AutoTitleProgress.setProgress(killer, rule.id, i, next);
                updated = true;
            }
            if (updated) {
                checkAndGrant(killer, rule, global, server);
            }
        }
    }

    public static void onDimensionVisited(ServerPlayer player, ResourceLocation dimensionId) {
        if (dimensionId == null) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        String dimId = dimensionId.toString();
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"visit_dimension".equalsIgnoreCase(condition.type)) continue;
                if (condition.dimension == null) continue;
                if (!normalizeId(condition.dimension).equals(dimId)) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                // Visit conditions are a one-time flag (0 or 1); an already-set flag leaves
                // updated false, so no repeated grant check.
                if (current >= 1) continue;
                AutoTitleProgress.setProgress(player, rule.id, i, 1);
                updated = true;
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onBiomeVisited(ServerPlayer player, ResourceLocation biomeId) {
        if (biomeId == null) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        String id = biomeId.toString();
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"visit_biome".equalsIgnoreCase(condition.type)) continue;
                if (condition.biome == null) continue;
                if (!normalizeId(condition.biome).equals(id)) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                if (current >= 1) continue;
                AutoTitleProgress.setProgress(player, rule.id, i, 1);
                updated = true;
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onStructureVisited(ServerPlayer player, ResourceLocation structureId) {
        if (structureId == null) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        String id = structureId.toString();
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"visit_structure".equalsIgnoreCase(condition.type)) continue;
                if (condition.structure == null) continue;
                if (!normalizeId(condition.structure).equals(id)) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                if (current >= 1) continue;
                AutoTitleProgress.setProgress(player, rule.id, i, 1);
                updated = true;
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onLevelChanged(ServerPlayer player, int newLevel) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"reach_level".equalsIgnoreCase(condition.type)) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                // reach_level stores the highest level reported instead of counting events; a
                // report of 3 after 5 keeps 5.
                if (newLevel > current) {
                    AutoTitleProgress.setProgress(player, rule.id, i, newLevel);
                    updated = true;
                }
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onPlayerDeath(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"deaths".equalsIgnoreCase(condition.type)) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                // Every death advances each deaths condition by one, up to its target.
                int next = Math.min(current + 1, Math.max(1, condition.count));
                AutoTitleProgress.setProgress(player, rule.id, i, next);
                updated = true;
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onFishCaught(ServerPlayer player, int count) {
        // Catches of zero or fewer are ignored.
        if (count <= 0) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        AutoTitleGlobalData global = getGlobalData(server);
        if (global == null) return;
        for (AutoTitleRule rule : getConfig(server).rules) {
            if (!isRuleActive(rule, global, player)) continue;
            boolean updated = false;
            for (int i = 0; i < rule.conditions.size(); i++) {
                AutoTitleCondition condition = rule.conditions.get(i);
                if (!"fish".equalsIgnoreCase(condition.type)) continue;
                int current = AutoTitleProgress.getProgress(player, rule.id, i);
                // The whole catch is added in one step and capped; at 8 of 10, a catch of 3 gives
                // 10.
                int next = Math.min(current + count, Math.max(1, condition.count));
                AutoTitleProgress.setProgress(player, rule.id, i, next);
                updated = true;
            }
            if (updated) {
                checkAndGrant(player, rule, global, server);
            }
        }
    }

    public static void onPlayerTick(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        // The biome and structure checks run only on ticks divisible by 20, once a second at the
        // normal tick rate.
        if (player.tickCount % 20 != 0) return;

        Holder<Biome> biomeHolder = player.level().getBiome(player.blockPosition());
        // Biomes without a registry key are skipped.
        ResourceLocation biomeId = biomeHolder.unwrapKey().map(key -> key.location()).orElse(null);
        if (biomeId != null) {
            // put returns the previous biome, so the visit fires on the first sample for a player
            // and on every change after that.
            ResourceLocation last = LAST_BIOME.put(player.getUUID(), biomeId);
            if (last == null || !last.equals(biomeId)) {
                onBiomeVisited(player, biomeId);
            }
        }

        long chunkKey = player.chunkPosition().toLong();
        // Structure lookup is done only when the player is in a different chunk from the last
        // sample, which keeps the search off most samples.
        Long lastChunk = LAST_STRUCTURE_CHUNK.put(player.getUUID(), chunkKey);
        if (lastChunk == null || lastChunk != chunkKey) {
            ResourceLocation structureId = getStructureId(player);
            // A null result is stored too, so leaving a structure and later entering the same one
            // counts as a new visit, while walking between its chunks does not.
            ResourceLocation lastStructure = LAST_STRUCTURE.put(player.getUUID(), structureId);
            if (structureId != null && (lastStructure == null || !structureId.equals(lastStructure))) {
                onStructureVisited(player, structureId);
            }
        }
    }

    /**
     * Returns the registry key of the structure whose piece contains the player's block position,
     * accepting any structure type, or null when there is none or the level is not a server level.
     */
    private static ResourceLocation getStructureId(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) return null;
        StructureManager manager = level.structureManager();
        StructureStart start = manager.getStructureWithPieceAt(player.blockPosition(), holder -> true);
        if (start == null || !start.isValid()) return null;
        Structure structure = start.getStructure();
        if (structure == null) return null;
        return level.registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(structure);
    }

    /**
     * In ALL_OF mode the first unmet condition returns early; in ANY_OF mode the first met
     * condition stops the scan. Null conditions are skipped and affect neither result.
     */
    private static void checkAndGrant(ServerPlayer player, AutoTitleRule rule, AutoTitleGlobalData global, MinecraftServer server) {
        if (rule == null || rule.conditions == null || rule.conditions.isEmpty()) return;
        AutoTitleRuleMode mode = rule.getMode();
        boolean anyMet = false;
        for (int i = 0; i < rule.conditions.size(); i++) {
            AutoTitleCondition condition = rule.conditions.get(i);
            if (condition == null) continue;
            boolean met = isConditionMet(player, rule, condition, i);
            if (met) {
                anyMet = true;
                if (mode == AutoTitleRuleMode.ANY_OF) break;
            } else if (mode == AutoTitleRuleMode.ALL_OF) {
                return;
            }
        }
        // For any mode other than ANY_OF, reaching this line means no condition returned early, so
        // the rule counts as complete.
        boolean completed = mode == AutoTitleRuleMode.ANY_OF ? anyMet : true;
        if (!completed) return;
        // For unique rules the claim is attempted before granting; if claim returns false, nothing
        // is granted.
        if (rule.unique && !global.claim(rule.id, player.getUUID())) return;
        boolean granted = TitleData.grant(player, rule.title, rule.description);
        if (!granted) return;
        // Marking the rule completed makes isRuleActive skip it for this player from now on.
        AutoTitleProgress.setCompleted(player, rule.id);
        playTitleSound(player, rule.unique);
        // The config flag is read on every grant, so a reload changes chat behavior at once.
        if (isChatMessageEnabled(server)) {
            player.sendSystemMessage(
                Component.translatable("message.rtitle.autogrant", rule.title)
            );
        }
    }

    /**
     * Compares the stored progress for this condition slot with the threshold for its type;
     * unknown or null types are never met, so an ALL_OF rule containing one cannot complete.
     */
    private static boolean isConditionMet(ServerPlayer player, AutoTitleRule rule, AutoTitleCondition condition, int index) {
        int progress = AutoTitleProgress.getProgress(player, rule.id, index);
        String type = condition.type == null ? "" : condition.type.toLowerCase(Locale.ROOT);
        switch (type) {
            case "kill_players":
            case "kill_mob":
            case "break_block":
            case "deaths":
            case "fish":
                // Counted types need progress of at least count, with a minimum of 1; count 5
                // needs 5, count 0 needs 1.
                return progress >= Math.max(1, condition.count);
            case "visit_dimension":
            case "visit_biome":
            case "visit_structure":
                return progress >= 1;
            case "reach_level":
                // reach_level compares against the condition's level field, not count, matching
                // the highest level stored by onLevelChanged.
                return progress >= Math.max(1, condition.level);
            default:
                return false;
        }
    }

    /**
     * A rule is skipped when it lacks an id, title or conditions, when this player completed it or
     * already owns its title, or when it is unique and already claimed. normalizeDefaults is
     * applied to the rule on every call.
     */
    private static boolean isRuleActive(AutoTitleRule rule, AutoTitleGlobalData global, ServerPlayer player) {
        if (rule == null) return false;
        rule.normalizeDefaults();
        if (rule.id == null || rule.id.isBlank()) return false;
        if (rule.title == null || rule.title.isBlank()) return false;
        if (rule.conditions == null || rule.conditions.isEmpty()) return false;
        if (AutoTitleProgress.isCompleted(player, rule.id)) return false;
        if (TitleData.has(player, rule.title)) return false;
        if (rule.unique && global != null && global.isClaimed(rule.id)) return false;
        return true;
    }

    private static void normalizeConfig(AutoTitleConfig cfg) {
        if (cfg == null) return;
        cfg.normalize();
        Set<String> seenIds = new HashSet<>();
        // Null entries in the rule list are skipped rather than removed.
        for (AutoTitleRule rule : cfg.rules) {
            if (rule == null) continue;
            normalizeRuleText(rule);
            if (rule.id == null || rule.id.isBlank()) {
                // Generated ids are unique only against ids seen earlier in the list, since
                // seenIds is filled as the loop goes.
                rule.id = generateId(rule.title, seenIds);
            }
            seenIds.add(rule.id.toLowerCase(Locale.ROOT));
            if (rule.conditions != null) {
                for (AutoTitleCondition condition : rule.conditions) {
                    normalizeCondition(condition);
                }
            }
        }
    }

    private static void normalizeRuleText(AutoTitleRule rule) {
        if (rule.title != null) {
            rule.title = normalizeText(rule.title);
        }
        if (rule.description != null) {
            rule.description = normalizeText(rule.description);
        }
    }

    /**
     * Stores every id field trimmed and lowercased so it can be compared with registry key
     * strings.
     */
    private static void normalizeCondition(AutoTitleCondition condition) {
        if (condition == null) return;
        if (condition.item != null) condition.item = normalizeId(condition.item);
        if (condition.block != null) condition.block = normalizeId(condition.block);
        if (condition.dimension != null) condition.dimension = normalizeId(condition.dimension);
        if (condition.biome != null) condition.biome = normalizeId(condition.biome);
        if (condition.structure != null) condition.structure = normalizeId(condition.structure);
        if (condition.entity != null) condition.entity = normalizeId(condition.entity);
    }

    /**
     * Null becomes an empty string, which never equals a registry id string, so such a condition
     * never matches.
     */
    private static String normalizeId(String raw) {
        return raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
    }

    private static String normalizeText(String raw) {
        if (raw == null) return "";
        // Trims the ends and collapses each run of two or more whitespace characters into one
        // space; "  Dragon   Slayer " becomes "Dragon Slayer".
        return raw.trim().replaceAll("\\s{2,}", " ");
    }

    /**
     * The id argument must not be null; the null check applies only to the stored rule.
     */
    private static boolean hasRuleId(AutoTitleConfig cfg, String id) {
        for (AutoTitleRule rule : cfg.rules) {
            if (rule != null && id.equalsIgnoreCase(rule.id)) return true;
        }
        return false;
    }

    private static boolean hasRuleTitle(AutoTitleConfig cfg, String title) {
        for (AutoTitleRule rule : cfg.rules) {
            if (rule != null && title.equalsIgnoreCase(rule.title)) return true;
        }
        return false;
    }

    /**
     * Ids are collected lowercased so generateId's lowercase lookup finds them regardless of
     * stored case.
     */
    private static Set<String> collectRuleIds(AutoTitleConfig cfg) {
        Set<String> ids = new HashSet<>();
        for (AutoTitleRule rule : cfg.rules) {
            if (rule != null && rule.id != null) {
                ids.add(rule.id.toLowerCase(Locale.ROOT));
            }
        }
        return ids;
    }

    private static String generateId(String title, Set<String> existingIds) {
        // Lowercases the title, turns each run of characters other than a-z and 0-9 into one
        // underscore and trims underscores at the ends; "Dragon Slayer!" becomes "dragon_slayer".
        String base = title == null ? "" : title.toLowerCase(Locale.ROOT)
            .replaceAll("[^a-z0-9]+", "_")
            .replaceAll("_+", "_")
            .replaceAll("^_|_$", "");
        // A title with no ASCII letters or digits falls back to the base "title".
        if (base.isBlank()) base = "title";
        String id = base;
        int suffix = 2;
        // Numbered suffixes start at 2 and count up until free: base, base_2, base_3, and so on.
        while (existingIds.contains(id.toLowerCase(Locale.ROOT))) {
            id = base + "_" + suffix;
            suffix++;
        }
        return id;
    }

    /**
     * Sends the sound packet only to this player at their own position: unique rules play the
     * challenge-complete toast sound, others the level-up sound, at volume and pitch 1 with a seed
     * from the level's random source.
     */
    public static void playTitleSound(ServerPlayer player, boolean unique) {
        if (player == null) return;
        player.connection.send(new ClientboundSoundPacket(
            BuiltInRegistries.SOUND_EVENT.wrapAsHolder(unique ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.PLAYER_LEVELUP),
            SoundSource.PLAYERS,
            player.getX(), player.getY(), player.getZ(),
            1f, 1f,
            player.level().getRandom().nextLong()
        ));
    }
}
