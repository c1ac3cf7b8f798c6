// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        return BuiltInRegistries.SOUND_EVENT.register(path, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path)));
    }
}
