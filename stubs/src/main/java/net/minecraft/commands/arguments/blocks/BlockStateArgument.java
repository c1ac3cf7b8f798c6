// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** A registered block id; [state] text after it is read and ignored. */
public class BlockStateArgument implements ArgumentType<BlockInput> {
    public static BlockStateArgument block(CommandBuildContext context) {
        return new BlockStateArgument();
    }

    public static BlockInput getBlock(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        Block block = BuiltInRegistries.BLOCK.get(id);
        if (block == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown block type '" + id + "'");
        }
        // Bracketed properties are skipped and the default state is returned, whereas Minecraft
        // applies each property and can also read an NBT part in braces.
        if (reader.canRead() && reader.peek() == '[') {
            while (reader.canRead() && reader.peek() != ']') {
                reader.skip();
            }
            if (!reader.canRead()) {
                throw new CommandSyntaxException("Expected closing ] for block state properties");
            }
            reader.skip();
        }
        return new BlockInput(block.defaultBlockState());
    }
}
