// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Quaternionf cameraOrientation() {
        return new Quaternionf();
    }

    public double distanceToSqr(Entity entity) {
        return 0;
    }
}
