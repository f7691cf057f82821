// Stand-in for Minecraft: a seedable random source.
package net.minecraft.util;

import java.util.Random;

/**
 * A class wrapping java.util.Random, not Minecraft's interface.
 */
public class RandomSource {
    private final Random random = new Random();

    public static RandomSource create() {
        return new RandomSource();
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    public long nextLong() {
        return random.nextLong();
    }
}
