// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.commands.arguments.item;

import net.minecraft.world.item.Item;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
