// Stand-in for the NeoForge 21.1 API: only what the mod and the stand-in server call.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> stacks;

    public ItemFishedEvent(List<ItemStack> stacks, Player player) {
        super(player);
        this.stacks = stacks;
    }

    public List<ItemStack> getDrops() {
        return stacks;
    }
}
