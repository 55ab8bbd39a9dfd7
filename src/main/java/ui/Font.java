/*
 * Wraps a device font with a colour picked by style: 0 is black and 1 is white. drawString sets
 * both the font and the colour on the Graphics on every call, so nothing drawn earlier affects it.
 * An anchor of 0 means top-left.
 */
package ui;

import javax.microedition.lcdui.Graphics;

/**
 * A device font drawn in one of two colours: style 0 black, style 1 white.
 */
public final class Font {
    private static final int[] COLORS = { 0x000000, 0xffffff };
    private javax.microedition.lcdui.Font font;
    private int color = COLORS[0];

    public Font(javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    public final void setStyle(int style) {
        // Only styles 0 and 1 exist; any other value throws ArrayIndexOutOfBoundsException.
        color = COLORS[style];
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    public final int getFontHeight() {
        return font.getHeight();
    }

    public final int getCharWidth(char c) {
        return font.charWidth(c);
    }

    public final int getCharHeight(char c) {
        // Every character reports the font's full line height.
        return font.getHeight();
    }

    public final int getStringWidth(String s) {
        return font.stringWidth(s);
    }
}
