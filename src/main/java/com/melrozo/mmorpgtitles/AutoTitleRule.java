/*
 * Plain data holder for one auto-title rule: its title text, description, uniqueness flag, match
 * mode and condition list, with getMode turning the mode string into an AutoTitleRuleMode.
 */
package com.melrozo.mmorpgtitles;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoTitleRule {
    public String id;
    public String title;
    public String description = "";
    public boolean unique = false;
    /**
     * Rule mode: "all_of" (default) or "any_of" (also "any"); see {@link AutoTitleRuleMode}.
     */
    public String mode = "all_of";
    public List<AutoTitleCondition> conditions = new ArrayList<>();

    public AutoTitleRuleMode getMode() {
        return AutoTitleRuleMode.fromString(mode);
    }

    /**
     * Replaces null fields with defaults; mode is lowercased but not trimmed, and getMode trims it
     * when parsing.
     */
    public void normalizeDefaults() {
        if (description == null) {
            description = "";
        }
        if (mode == null || mode.isBlank()) {
            mode = "all_of";
        } else {
            mode = mode.toLowerCase(Locale.ROOT);
        }
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
    }
}
