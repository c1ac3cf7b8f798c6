// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

/** Draws nothing here. */
public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return 0;
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return 0;
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
