// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    public Font getFont() {
        return Minecraft.getInstance().font;
    }
}
