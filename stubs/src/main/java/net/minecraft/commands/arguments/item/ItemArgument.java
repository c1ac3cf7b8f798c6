// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemArgument implements ArgumentType<ItemInput> {
    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    public static ItemInput getItem(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        // Only the id is read and a bare item is returned, while Minecraft's parser also reads a
        // bracketed component list after it.
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown item '" + id + "'");
        }
        return new ItemInput(item);
    }
}
