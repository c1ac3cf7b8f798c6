// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The stand-in world's blocks, items, entity types and sounds; nothing else is registered. */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);

    static {
        // Only the ids in these loops are registered and no sound event is, so most ids Minecraft
        // knows are unknown here.
        for (String id : new String[] {"air", "stone", "dirt", "oak_log", "diamond_ore"}) {
            BLOCK.register(id, new Block());
        }
        for (String id : new String[] {"air", "diamond_sword", "iron_sword", "bow", "fishing_rod", "stick", "stone", "dirt"}) {
            ITEM.register(id, new Item());
        }
        for (String id : new String[] {"cod", "salmon", "pufferfish", "tropical_fish"}) {
            ITEM.bind(ItemTags.FISHES, ITEM.register(id, new Item()));
        }
        for (String id : new String[] {"player", "zombie", "skeleton", "creeper", "cow", "ender_dragon"}) {
            ENTITY_TYPE.register(id, new EntityType<>());
        }
    }

    private BuiltInRegistries() {
    }
}
