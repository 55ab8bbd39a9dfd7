/*
 * Rolls 1..n by asking MathUtil for a value below n + 1.
 */
package com.appon.TowerDefender.Utility;

public final class Dice {
    /** 1..n at random. */
    public static int roll(int n) {
        return MathUtil.nextInt(1, n + 1);
    }
}
