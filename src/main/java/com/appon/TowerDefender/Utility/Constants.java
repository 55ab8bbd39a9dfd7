/*
 * Shared display state: the screen size that startApp stores, the height the layout was designed
 * for, one bold small system font wrapped in ui.Font, and holders for image resources. Each holder
 * is created when the class loads but has an image only after its load() call.
 */
package com.appon.TowerDefender.Utility;

import ui.Font;

public final class Constants {
    public static int WIDTH;
    public static int HEIGHT;
    /** The screen height the layout was made for. */
    public static int LAYOUT_HEIGHT = 320;
    /**
     * A single Font object serves every caller, so its colour is whatever setStyle last chose;
     * callers set the style before they draw.
     */
    public static Font TEXT_BLACK_FONT_FONT = new Font(javax.microedition.lcdui.Font.getFont(
            javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,
            javax.microedition.lcdui.Font.SIZE_SMALL));

    /**
     * startApp loads BACKGROUND; getImage returns null for any holder that has not been loaded.
     */
    public static final ImageHolder BACKGROUND = new ImageHolder("/background.png");
    public static final ImageHolder FRAME_RPG = new ImageHolder("/frame_rpg.png");
    public static final ImageHolder FRAME_MAP = new ImageHolder("/frame_map.png");
    public static final ImageHolder CELL_LOCK = new ImageHolder("/cell_lock.png");
    public static final ImageHolder CELL_STAR_PLATE = new ImageHolder("/cell_star_plate.png");
    public static final ImageHolder CELL_SELECTOR = new ImageHolder("/cell_selector.png");
    public static final ImageHolder CELL_LEVEL_BG = new ImageHolder("/cell_level_bg.png");
    public static final ImageHolder CELL_1STAT = new ImageHolder("/cell_1star.png");
    public static final ImageHolder CELL_2STAT = new ImageHolder("/cell_2star.png");
    public static final ImageHolder CELL_3STAT = new ImageHolder("/cell_3star.png");
    public static final ImageHolder CELL_SHEET_ARROW = new ImageHolder("/cell_arrow.png");
}
