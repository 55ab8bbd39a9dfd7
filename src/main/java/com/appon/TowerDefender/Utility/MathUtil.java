/*
 * Draws bounded random ints from one shared Random; nextInt needs hi greater than lo.
 */
package com.appon.TowerDefender.Utility;

import java.util.Random;

public final class MathUtil {
    private static final Random random = new Random();

    /** lo..hi-1 at random. */
    public static int nextInt(int lo, int hi) {
        return lo + random.nextInt(hi - lo);
    }
}
