// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private final EntityType<?> type;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    protected Level level;
    public int tickCount;
    private double x;
    private double y = 64;
    private double z;

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    /** Data that mods keep on the entity (NeoForge's addition), saved with it. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * A literal registry path here; the real name is a custom name if set, else the type's
     * translated description.
     */
    public Component getName() {
        return Component.literal(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath());
    }

    public Component getDisplayName() {
        return getName();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    /**
     * Fixed here; the real height comes from the entity's current dimensions.
     */
    public float getBbHeight() {
        return 1.8F;
    }

    public boolean isDiscrete() {
        return false;
    }

    public boolean isInvisibleTo(Player player) {
        return false;
    }

    public boolean isVehicle() {
        return false;
    }

    /**
     * Always null here; the real entity looks up its scoreboard team.
     */
    public Team getTeam() {
        return null;
    }
}
