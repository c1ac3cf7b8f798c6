// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    protected LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }
}
