// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class Player extends LivingEntity {
    private final String name;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    public int experienceLevel;

    public Player(Level level, UUID uuid, String name) {
        super(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("player")), level, uuid);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }

    /** The host's order: the event first; unless it is cancelled, the level grows by the event's levels. */
    public void giveExperienceLevels(int levels) {
        PlayerXpEvent.LevelChange event = NeoForge.EVENT_BUS.post(new PlayerXpEvent.LevelChange(this, levels));
        if (!event.isCanceled()) {
            experienceLevel = Math.max(0, experienceLevel + event.getLevels());
        }
    }
}
