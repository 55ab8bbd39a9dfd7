package com.appon.TowerDefender.Utility;

public final class GameConstants {
    public static int cellWidth = 16;
    public static int cellHeight = 16;
    public static int mapRows;
    public static int mapCols;
    public static int screenWidth;
    public static int screenHeight;
    // camera cell: cameraY is a map row, cameraX a map column
    public static int cameraX;
    public static int cameraY;
    public static int currentStage;
    public static int worldIndex;
    public static int waveIndex = -1;
    public static int unlockedStage;
    // one entry per count in a wave row; some rows hold 7 counts
    public static boolean[] helpShown = new boolean[7];
    public static int specialIndex = 5;
}
