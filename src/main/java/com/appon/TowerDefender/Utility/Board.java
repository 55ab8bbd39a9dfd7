package com.appon.TowerDefender.Utility;

/**
 * Map size and view scroll shared by the units and the renderer.
 */
public final class Board {
    /** The view's scroll in pixels; everything drawn subtracts it. */
    public static final Point offset = new Point();
    public static int mapRows;
    public static int mapColumns;
    // a map row is a step in x, a map column a step in y
    public static int offsetPerRow = GameConstants.cellHeight;
    public static int offsetPerColumn = GameConstants.cellWidth;
    public static int walkerSpeed = 2;

    public static final class Point {
        public int x;
        public int y;
    }
}
