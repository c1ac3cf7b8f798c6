// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract Visibility getNameTagVisibility();

    public abstract boolean isAlliedTo(Team other);

    public abstract boolean canSeeFriendlyInvisibles();

    public enum Visibility {
        ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
    }
}
