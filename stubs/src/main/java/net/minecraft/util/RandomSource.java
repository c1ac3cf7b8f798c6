// Stand-in for the Minecraft 1.21.1 API: only what the mod and the stand-in server call.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    long nextLong();

    static RandomSource create() {
        Random random = new Random();
        return random::nextLong;
    }
}
