/*
 * Parses a rule's mode text after trimming and ignoring case; only "any_of" or "any" give ANY_OF,
 * and null or any other value falls back to ALL_OF.
 */
package com.melrozo.mmorpgtitles;

import java.util.Locale;

public enum AutoTitleRuleMode {
    ALL_OF,
    ANY_OF;

    public static AutoTitleRuleMode fromString(String raw) {
        if (raw == null) {
            return ALL_OF;
        }
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        if (normalized.equals("any_of") || normalized.equals("any")) {
            return ANY_OF;
        }
        return ALL_OF;
    }
}
