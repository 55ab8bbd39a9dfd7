package com.appon.TowerDefender;

/**
 * The level chosen on the level select; the game starts it.
 */
public final class LevelData {
    private static int level;

    public static void setLevel(int level) {
        LevelData.level = level;
    }

    public static int getLevel() {
        return level;
    }
}
