package com.appon.TowerDefender;

import com.appon.TowerDefender.Utility.Board;
import com.appon.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Graphics;

import level.Level;

/**
 * Draws the map as flat-coloured cells, each centred on the point where a unit in it stands.
 */
public final class MapRenderer {
    private Level map;

    public MapRenderer(Level map) {
        this.map = map;
    }

    /** Scrolls the view to the camera cell, kept inside the map, and asks for a repaint. */
    public final void refresh() {
        Board.offset.x = scroll(GameConstants.cameraY * GameConstants.cellHeight, GameConstants.cellHeight,
                GameConstants.mapRows, GameConstants.screenWidth);
        Board.offset.y = scroll(GameConstants.cameraX * GameConstants.cellWidth, GameConstants.cellWidth,
                GameConstants.mapCols, GameConstants.screenHeight);
        TowerDefenderMidlet.refreshScreen();
    }

    // centre on the point, then keep the view inside the cells, which start half a cell before 0
    private static int scroll(int point, int cell, int cells, int screen) {
        int low = -(cell >> 1);
        int high = cells * cell - (cell >> 1) - screen;
        int offset = point - (screen >> 1);
        if (offset > high) {
            offset = high;
        }
        if (offset < low) {
            offset = low;
        }
        return offset;
    }

    public final void paint(Graphics g) {
        int w = GameConstants.cellHeight;
        int h = GameConstants.cellWidth;
        for (int row = 0; row < GameConstants.mapRows; row++) {
            for (int col = 0; col < GameConstants.mapCols; col++) {
                int mark = map.getGrid().cellAt(row, col, 2);
                if (mark == 23 || mark == 24) {
                    g.setColor(0xd8c080);
                } else if (mark == 31) {
                    g.setColor(0xe0a040);
                } else if (mark == 25) {
                    g.setColor(0x4060ff);
                } else if (mark == 26) {
                    g.setColor(0xff4040);
                } else if (map.getGrid().cellAt(row, col, 1) != 0) {
                    g.setColor(0x606060);
                } else {
                    g.setColor(0x50a050);
                }
                g.fillRect(row * w - (w >> 1) - Board.offset.x, col * h - (h >> 1) - Board.offset.y, w, h);
            }
        }
    }
}
