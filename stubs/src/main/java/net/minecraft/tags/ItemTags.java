// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> FISHES = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("fishes"));

    private ItemTags() {
    }
}
