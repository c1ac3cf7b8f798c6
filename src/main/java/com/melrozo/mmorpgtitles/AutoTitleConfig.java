/*
 * Reads and writes the auto title settings file as JSON with Gson, after dropping lines that begin
 * with # or //. load falls back to a fresh default config and writes it back whenever the file is
 * missing, blank after stripping, or fails to read or parse; otherwise it normalizes the parsed
 * object. save puts a commented header in front of the JSON, and stripComments removes that header
 * again on the next load, so the header never reaches the parser.
 */
package com.melrozo.mmorpgtitles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class AutoTitleConfig {
    /**
     * Pretty printing keeps the saved JSON readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean chatMessageOnAutoGrant = true;
    /**
     * Gson can set this to null when the file holds "rules": null, which normalize repairs.
     */
    public List<AutoTitleRule> rules = new ArrayList<>();

    /**
     * Null entries inside the list are left in place and skipped; only the list itself and the
     * non-null rules are repaired.
     */
    public void normalize() {
        if (rules == null) {
            rules = new ArrayList<>();
        }
        for (AutoTitleRule rule : rules) {
            if (rule != null) {
                rule.normalizeDefaults();
            }
        }
    }

    public static AutoTitleConfig load(Path path) {
        if (!Files.exists(path)) {
            AutoTitleConfig config = new AutoTitleConfig();
            // Writing the defaults means a first run leaves an editable file with the header.
            save(path, config);
            return config;
        }

        try {
            String raw = Files.readString(path, StandardCharsets.UTF_8);
            String json = stripComments(raw);
            // A file holding only comment lines strips down to whitespace and is treated like a
            // missing one.
            if (json.isBlank()) {
                AutoTitleConfig config = new AutoTitleConfig();
                save(path, config);
                return config;
            }
            AutoTitleConfig config = GSON.fromJson(json, AutoTitleConfig.class);
            // fromJson returns null for input such as the literal null, hence the fallback.
            if (config == null) {
                config = new AutoTitleConfig();
            }
            config.normalize();
            return config;
        } catch (Exception e) {
            System.out.println("[mmorpgtitles] Failed to load auto title config: " + e.getMessage());
            AutoTitleConfig config = new AutoTitleConfig();
            save(path, config);
            return config;
        }
    }

    public static void save(Path path, AutoTitleConfig config) {
        try {
            // Parent directories are created first so saving into a fresh config folder works.
            Files.createDirectories(path.getParent());
            String header = defaultHeader();
            String json = GSON.toJson(config);
            String out = header + json + System.lineSeparator();
            Files.writeString(path, out, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("[mmorpgtitles] Failed to save auto title config: " + e.getMessage());
        }
    }

    /**
     * Removes whole lines only; a # or // that follows JSON on the same line is kept and reaches
     * Gson.
     */
    private static String stripComments(String raw) {
        StringBuilder out = new StringBuilder();
        // \R matches any line break, and the limit of -1 keeps trailing empty lines; each kept
        // line is rejoined with the platform separator.
        String[] lines = raw.split("\\R", -1);
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.startsWith("#") || trimmed.startsWith("//")) {
                continue;
            }
            out.append(line).append(System.lineSeparator());
        }
        return out.toString();
    }

    /**
     * Every entry but the last starts with #, and the trailing empty entry adds a blank line
     * between the header and the JSON.
     */
    private static String defaultHeader() {
        String[] lines = new String[] {
            "# mmorpgtitles auto title rules",
            "#",
            "# chatMessageOnAutoGrant: true/false",
            "# rules: list of rule objects",
            "#",
            "# Rule fields:",
            "# - id: unique string (generated when using commands)",
            "# - title: title text (supports color codes with &)",
            "# - description: optional text",
            "# - unique: true/false (true = only first player can get it)",
            "# - mode: all_of | any_of",
            "# - conditions: list of condition objects",
            "#",
            "# Condition types and fields:",
            "# - kill_players: count (int), item (item id, optional)",
            "# - kill_mob: entity (entity id), count (int), item (item id, optional)",
            "# - break_block: block (block id), count (int)",
            "# - visit_dimension: dimension (dimension id)",
            "# - visit_biome: biome (biome id)",
            "# - visit_structure: structure (structure id)",
            "# - reach_level: level (int)",
            "# - deaths: count (int)",
            "# - fish: count (int)",
            "#",
            "# Example:",
            "# {",
            "#   \"chatMessageOnAutoGrant\": true,",
            "#   \"rules\": [",
            "#     {",
            "#       \"id\": \"first_blood\",",
            "#       \"title\": \"First Blood\",",
            "#       \"description\": \"Kill 5 players\",",
            "#       \"unique\": false,",
            "#       \"mode\": \"all_of\",",
            "#       \"conditions\": [",
            "#         { \"type\": \"kill_players\", \"count\": 5, \"item\": \"minecraft:diamond_sword\" }",
            "#       ]",
            "#     }",
            "#   ]",
            "# }",
            ""
        };
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append(System.lineSeparator());
        }
        return sb.toString();
    }
}
