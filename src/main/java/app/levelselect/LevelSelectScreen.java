/*
 * Draws a paged grid of level cells, two rows by three columns, and turns key presses and taps
 * into a selected level that can be started. load must run first: it loads the cell images, reads
 * the unlocked-level count from the stored record and derives listHeight and listTop. paint and
 * handlePointer both lay out the title, arrows and cells from those two values with the same loop,
 * so a tap lands on the cell drawn at that spot. page and selectedIndex are shared state:
 * navigation and taps change them, and paint clamps selectedIndex into the current page before
 * drawing.
 */
package app.levelselect;

import com.appon.TowerDefender.LevelData;
import com.appon.TowerDefender.ScreenManager;
import com.appon.TowerDefender.Utility.Constants;
import com.appon.TowerDefender.Utility.Keys;
import com.appon.TowerDefender.Utility.Utility;

import javax.microedition.lcdui.Graphics;

import ui.Font;

public final class LevelSelectScreen {
    private Font      font;

    /* rendering */
    private int       y;

    /* stats */
    private int       levelCount;


    /**
     * Zero-based index of the page shown; page p covers levels p * itemsPerPage up to but not
     * including (p + 1) * itemsPerPage.
     */
    private int       page                  = 0;
    /**
     * Integer division, so with 30 levels and 6 per page this is 5 and pages 0 to 4 hold levels.
     */
    private int       pageCount;
    private int       itemsPerPage;

    /**
     * Level index across all pages, not within the page; handleNavigation derives a global row and
     * column from it.
     */
    private int       selectedIndex         = 0;

    /**
     * rows must stay above 1, because paint and handlePointer divide by rows - 1 when spacing the
     * rows.
     */
    private static int rows                 = 2;
    private static int columns              = 3;
    public static int padding               = 8;
    public static int gap                   = 10;
    public static int cellSize              = 40;
    /**
     * Levels whose index is below this count are drawn open and can be started; load replaces it
     * with the stored value.
     */
    public static int unlockedCount         = 1;
    /**
     * Star result per level, read by level index in paint; any index past its end gets the plain
     * star plate.
     */
    public static int[] stars               = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };

    private String    title;

    private static int bonusPercent         = 5;
    /**
     * Top edge of the list band, set in load; paint and handlePointer both start their layout from
     * it.
     */
    private static int listTop;

    /**
     * Height of the list band, set in load; it is zero until load runs.
     */
    private int listHeight;

    public LevelSelectScreen(String title) {

        font = Constants.TEXT_BLACK_FONT_FONT;
        levelCount = 30;
        itemsPerPage = columns * rows;
        pageCount = (levelCount / itemsPerPage);
        this.title = title;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final void load() {
        Constants.FRAME_RPG.load();
        Constants.FRAME_MAP.load();
        Constants.CELL_LOCK.load();
        Constants.CELL_STAR_PLATE.load();
        Constants.CELL_SELECTOR.load();
        Constants.CELL_LEVEL_BG.load();
        Constants.CELL_2STAT.load();
        Constants.CELL_1STAT.load();
        Constants.CELL_3STAT.load();
        Constants.CELL_SHEET_ARROW.load();

        // LAYOUT_HEIGHT must be non-zero or this division throws ArithmeticException.
        int percentprog = ((Constants.HEIGHT - Constants.LAYOUT_HEIGHT) * 100) / Constants.LAYOUT_HEIGHT;
        // percentprog is how much taller the screen is than the layout, in whole percent: HEIGHT
        // 320 against LAYOUT_HEIGHT 240 gives 80 * 100 / 240 = 33.
        bonusPercent = Utility.adjustByPercent(bonusPercent, percentprog);

        // Each row gets one and a half cell heights: with a 40 pixel cell, 2 * (40 + 20) = 120.
        listHeight = rows *((Constants.CELL_LEVEL_BG.getImage().getHeight() + (Constants.CELL_LEVEL_BG.getImage().getHeight() >> 1)));
        // Puts three eighths of the band above the screen's middle: with listHeight 120 and HEIGHT
        // 320, listTop = 160 - (30 + 15) = 115.
        listTop = (Constants.HEIGHT >> 1) - ((listHeight >> 2) + (listHeight >> 3));
        // the stored record holds the number of unlocked levels
        byte[] data = Utility.loadRecord("challange");
        // Without a stored record unlockedCount keeps its current value; a stored record must hold
        // only decimal digits or parseInt throws NumberFormatException.
        if (data != null) {
            String count = new String(data);
            unlockedCount = Integer.parseInt(count);
        }
    }

    /**
     * Releases the ten images that load loaded, so paint cannot run again until load is called.
     */
    public static void unload() {

        Constants.FRAME_RPG.unload();
        Constants.FRAME_MAP.unload();
        Constants.CELL_LOCK.unload();
        Constants.CELL_STAR_PLATE.unload();
        Constants.CELL_SELECTOR.unload();
        Constants.CELL_SHEET_ARROW.unload();
        Constants.CELL_LEVEL_BG.unload();
        Constants.CELL_2STAT.unload();
        Constants.CELL_1STAT.unload();
        Constants.CELL_3STAT.unload();
    }

    public final void paint(Graphics g) {
        Constants.TEXT_BLACK_FONT_FONT.setStyle(0);

        // The background covers the whole screen, so every frame is drawn from scratch.
        g.drawImage(Constants.BACKGROUND.getImage(), 0, 0, 0);
        y = listTop;
        g.setColor(0xffff00);
        g.drawLine(0, y, Constants.WIDTH, y);
        g.drawLine(0, y + listHeight, Constants.WIDTH, y + listHeight);
        // Vertical space left between rows once the title, three paddings and the cells are taken
        // out: 120 - 10 - 24 - 80 = 6 pixels with a 10 pixel font and 40 pixel cells.
        int rowdiff = (listHeight -Constants.TEXT_BLACK_FONT_FONT.getFontHeight()- (padding * 3) - ((rows * Constants.CELL_LEVEL_BG.getImage().getHeight()))) / (rows - 1);
        int lockedcolwidth = ((columns * Constants.CELL_LEVEL_BG.getImage().getWidth()) + ((columns - 1) * gap));
        // Centres the grid: a 240 pixel screen with 40 pixel cells and a 10 pixel gap gives (240 -
        // 140) / 2 = 50 on each side.
        int margin = (Constants.WIDTH - lockedcolwidth) >> 1;
        int x = margin;

        int start = page * itemsPerPage;
        int end = start + itemsPerPage;
        if (end > levelCount) {
            end = levelCount;
        }

        // Keeps the selector on the page shown, since Up, Down and page changes can leave
        // selectedIndex outside the page.
        if (selectedIndex < start) {
            selectedIndex = start;
        }
        if (selectedIndex >= end) {
            selectedIndex = end-1;
        }

        if (page <= pageCount) {
            int count = 0;
            y = y + padding;
            // The right arrow shows only while levels exist after this page, centred in the right
            // margin and vertically in the band.
            if (end < levelCount) {
                g.drawImage(Constants.CELL_SHEET_ARROW.getImage(), (Constants.WIDTH - (margin))  + ((margin - Constants.CELL_SHEET_ARROW.getImage().getWidth()) >> 1), listTop+((listHeight-Constants.CELL_SHEET_ARROW.getImage().getHeight())>>1), 0);
            }
            if (page > 0) {
                // Transform 2 draws the arrow mirrored; the shift binds after the subtraction, so
                // x is (margin - arrow width) / 2, centring it in the left margin.
                g.drawRegion(Constants.CELL_SHEET_ARROW.getImage(), 0, 0, Constants.CELL_SHEET_ARROW.getImage().getWidth(), Constants.CELL_SHEET_ARROW.getImage().getHeight(), 2,  (margin)  - (Constants.CELL_SHEET_ARROW.getImage().getWidth() )>>1, listTop+((listHeight-Constants.CELL_SHEET_ARROW.getImage().getHeight())>>1), 0);
            }
            Constants.TEXT_BLACK_FONT_FONT.setStyle(1);
            Constants.TEXT_BLACK_FONT_FONT.drawString(g, title, Constants.WIDTH >> 1, y, Graphics.TOP | Graphics.HCENTER);
            // Moves y below the title so the first row of cells starts there.
            y = y + padding + Constants.TEXT_BLACK_FONT_FONT.getFontHeight();

            for (int i = start; i < end; i++) {
                // Open levels show a star plate and the number in style 0; locked ones show a lock
                // and the number in style 1.
                if (i < unlockedCount) {
                    g.drawImage(Constants.CELL_LEVEL_BG.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
                    // The star value picks one of four plate images, centred horizontally and
                    // resting on the bottom edge of the cell.
                    if (i < stars.length) {
                        if (stars[i] == 0)
                            g.drawImage(Constants.CELL_1STAT.getImage(), (x + ((Constants.CELL_LEVEL_BG.getImage().getWidth() >> 1) - (Constants.CELL_STAR_PLATE.getImage().getWidth() >> 1) )), (y + ((Constants.CELL_LEVEL_BG.getImage().getHeight() - Constants.CELL_STAR_PLATE.getImage().getHeight()))), Graphics.TOP | Graphics.LEFT);
                        else if (stars[i] == 1)
                            g.drawImage(Constants.CELL_3STAT.getImage(), (x + ((Constants.CELL_LEVEL_BG.getImage().getWidth() >> 1) - (Constants.CELL_STAR_PLATE.getImage().getWidth() >> 1) )), (y + ((Constants.CELL_LEVEL_BG.getImage().getHeight() - Constants.CELL_STAR_PLATE.getImage().getHeight()))), Graphics.TOP | Graphics.LEFT);
                        else if (stars[i] == 2)
                            g.drawImage(Constants.CELL_2STAT.getImage(), (x + ((Constants.CELL_LEVEL_BG.getImage().getWidth() >> 1) - (Constants.CELL_STAR_PLATE.getImage().getWidth() >> 1) )), (y + ((Constants.CELL_LEVEL_BG.getImage().getHeight() - Constants.CELL_STAR_PLATE.getImage().getHeight()))), Graphics.TOP | Graphics.LEFT);
                        else
                            g.drawImage(Constants.CELL_STAR_PLATE.getImage(), (x + ((Constants.CELL_LEVEL_BG.getImage().getWidth() >> 1) - (Constants.CELL_STAR_PLATE.getImage().getWidth() >> 1) )), (y + ((Constants.CELL_LEVEL_BG.getImage().getHeight() - Constants.CELL_STAR_PLATE.getImage().getHeight()))), Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(Constants.CELL_STAR_PLATE.getImage(), (x + ((Constants.CELL_LEVEL_BG.getImage().getWidth() >> 1) - (Constants.CELL_STAR_PLATE.getImage().getWidth() >> 1) )), (y + ((Constants.CELL_LEVEL_BG.getImage().getHeight() - Constants.CELL_STAR_PLATE.getImage().getHeight()))), Graphics.TOP | Graphics.LEFT);
                    }

                    font.setStyle(0);
                    font.drawString(g, "" + (i + 1), x + (font.getCharWidth('1') >> 1), (y + (font.getCharHeight('1') >> 2)), Graphics.TOP | Graphics.LEFT);

                } else {
                    g.drawImage(Constants.CELL_LEVEL_BG.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(Constants.CELL_LOCK.getImage(), x + ((Constants.CELL_LEVEL_BG.getImage().getWidth() >> 1) - (Constants.CELL_LOCK.getImage().getWidth() >> 1)), (y + ((Constants.CELL_LEVEL_BG.getImage().getHeight() >> 1) - (Constants.CELL_LOCK.getImage().getHeight() >> 1))), Graphics.TOP | Graphics.LEFT);
                    font.setStyle(1);
                    font.drawString(g, "" + (i + 1), x + (font.getCharWidth('1') >> 1), (y + (font.getCharHeight('1') >> 2)), Graphics.TOP | Graphics.LEFT);

                }

                // The selector image is centred over the cell, so if it is larger it spills out
                // evenly on every side.
                if (i == selectedIndex) {
                    g.drawImage(Constants.CELL_SELECTOR.getImage(), ((x - ((Constants.CELL_SELECTOR.getImage().getWidth() - Constants.CELL_LEVEL_BG.getImage().getWidth()) >> 1))), (y - ((Constants.CELL_SELECTOR.getImage().getHeight() - Constants.CELL_LEVEL_BG.getImage().getHeight()) >> 1)), Graphics.TOP | Graphics.LEFT);
                }

                x = x + (Constants.CELL_LEVEL_BG.getImage().getWidth() + gap);
                count++;

                // After every columns cells the next row begins: y drops one cell height plus
                // rowdiff and x returns to the left margin.
                if (count % columns == 0) {
                    y = y + (Constants.CELL_LEVEL_BG.getImage().getHeight() + rowdiff);
                }
                if (count % columns == 0) {
                    x = margin;
                }
            }
        }

        // Soft-key labels; handlePointer's bottom-corner hit areas stand over them.
        Constants.TEXT_BLACK_FONT_FONT.drawString(g, " Home", 0, Constants.HEIGHT - Constants.TEXT_BLACK_FONT_FONT.getFontHeight(), 0);
        Constants.TEXT_BLACK_FONT_FONT.drawString(g, "Select ", Constants.WIDTH - Constants.TEXT_BLACK_FONT_FONT.getStringWidth("Select "), Constants.HEIGHT - Constants.TEXT_BLACK_FONT_FONT.getFontHeight(), 0);
    }

    public final void handlePointer(int px, int py) {
        // The hit area is twice the font height tall and twice the width of "Home", anchored at
        // the bottom-left corner.
        if(Utility.isInRect(0, Constants.HEIGHT - (Constants.TEXT_BLACK_FONT_FONT.getFontHeight() <<1),Constants.TEXT_BLACK_FONT_FONT.getStringWidth("Home") << 1,Constants.TEXT_BLACK_FONT_FONT.getFontHeight() <<1, px,py)) {
            // When the device swaps its soft keys, the tapped corner is sent as the opposite key
            // so it still means Home.
            if(DeviceSettings.isSoftKeySwapped()) {
                handleNavigation(Keys.RIGHT_SOFT_KEY, Integer.MAX_VALUE);
            } else {
                handleNavigation(Keys.LEFT_SOFT_KEY, Integer.MAX_VALUE);
            }
        }else if(Utility.isInRect(Constants.WIDTH - (Constants.TEXT_BLACK_FONT_FONT.getStringWidth("Next")<<1), Constants.HEIGHT - (Constants.TEXT_BLACK_FONT_FONT.getFontHeight()<<1), Constants.TEXT_BLACK_FONT_FONT.getStringWidth("Next")<<1,Constants.TEXT_BLACK_FONT_FONT.getFontHeight()<<1, px,py)) {
            if(DeviceSettings.isSoftKeySwapped()) {
                handleNavigation(Keys.LEFT_SOFT_KEY, Integer.MAX_VALUE);
            } else {
                handleNavigation(Keys.RIGHT_SOFT_KEY, Integer.MAX_VALUE);
            }
        }else {
            y = listTop;
            int start = page * itemsPerPage;
            int end = start + itemsPerPage;
            if (end > levelCount) {
                end = levelCount;
            }
            // Matches paint's y, which adds padding, then padding plus the font height, before the
            // first row.
            y = y  + (padding << 1) + font.getFontHeight();
            int rowdiff = (listHeight -Constants.TEXT_BLACK_FONT_FONT.getFontHeight()- (padding * 3) - ((rows * Constants.CELL_LEVEL_BG.getImage().getHeight()))) / (rows - 1);
            int lockedcolwidth = ((columns * Constants.CELL_LEVEL_BG.getImage().getWidth()) + ((columns - 1) * gap));
         int margin = (Constants.WIDTH - lockedcolwidth) >> 1;
            int x = margin;
            int count = 0; 
            // Arrow hit areas start at the arrow's drawn top-left corner and are twice its width
            // and height.
            if(end < levelCount && Utility.isInRect((Constants.WIDTH - (margin))  + ((margin - Constants.CELL_SHEET_ARROW.getImage().getWidth()) >> 1), listTop+((listHeight-Constants.CELL_SHEET_ARROW.getImage().getHeight())>>1), Constants.CELL_SHEET_ARROW.getImage().getWidth()<<1, Constants.CELL_SHEET_ARROW.getImage().getHeight()<<1, px, py)) {
                page++;
            }
            if(page > 0 && Utility.isInRect((margin)  - (Constants.CELL_SHEET_ARROW.getImage().getWidth() ) >> 1, listTop+((listHeight-Constants.CELL_SHEET_ARROW.getImage().getHeight())>>1), Constants.CELL_SHEET_ARROW.getImage().getWidth() << 1, Constants.CELL_SHEET_ARROW.getImage().getHeight() << 1, px, py)) {
                page--;
            }
            // start and end were taken before any arrow tap changed page, so cell hits in this
            // same call test the previous page's cells.
            for(int i = start; i< end;i++) {
                if(Utility.isInRect(x, y, Constants.CELL_LEVEL_BG.getImage().getWidth(), Constants.CELL_LEVEL_BG.getImage().getHeight(), px, py)) {
                    selectedIndex = i;
                    // startLevel ignores locked levels, so tapping one only moves the selector.
                    startLevel();
                    break;
                }
                x = x + (Constants.CELL_LEVEL_BG.getImage().getWidth() + gap);
                count++;
                if (count % columns == 0) {
                    y = y + (Constants.CELL_LEVEL_BG.getImage().getHeight() + rowdiff);
                }
                if (count % columns == 0) {
                    x = margin;
                }

            }
        }

    }

    public final void handleNavigation(int keyCode, int gameAction) {
        // row counts from the first page, so page p holds rows p * rows to p * rows + rows - 1.
        int row = selectedIndex/columns;
        int column = selectedIndex%columns;
        if (Utility.isUpKey(keyCode, gameAction)) {//Key Up
            // Up moves only from a row below the page's first: on page 1 with 2 rows, row 3
            // becomes row 2 while row 2 stays.
            if ((row > ((rows * (page - 1)) + rows)) && (row < rows * page+rows)) {
                row--;
            }
            selectedIndex = (row * columns) + column;
        } else if (Utility.isDownKey(keyCode, gameAction)) { //key Down
            // Down moves only from a row above the page's last: on page 1, row 2 becomes 3 and row
            // 3 stays.
            if ((row <( (rows * page) + rows) - 1) && (row > (rows * (page - 1))+rows-1)) {
                row++;
            }
            selectedIndex = row * columns + column;
        } else if (Utility.isLeftKey(keyCode, gameAction)) { //Key Left
            if (column > -1) {
                column--;
            }
            // Stepping left past the first column goes to the last cell of the previous page:
            // index 6 becomes page 0, row 1, column 2, which is index 5.
            if (column == -1) {
                page--;
                column = columns - 1;
                row = (page * rows) + rows - 1;
            }
            // Left from the very first cell drives page to -1; this resets to page 0 and index 0.
            if (page == -1) {
                page = 0;
                column = 0;
                row = 0;
            }
            selectedIndex = row * columns + column;
        } else if (Utility.isRightKey(keyCode, gameAction)) {
            // Past the last column the selector moves to the next page's first cell, except on the
            // last page, where it runs on to the next index.
            if (page < pageCount) {
                if (column < columns) {
                    column++;
                }
                if (column == columns && page < pageCount - 1) {
                    page++;
                    column = 0;
                    row = page * rows;
                }
                if (page == pageCount) {
                    page = pageCount;
                    column = 0;
                    row = page * rows;

                }
                selectedIndex = (row* columns)+column;
                // On the last level the step gives 30, one past the end, so it falls back to 29
                // and the selection stays put.
                if(selectedIndex >= levelCount) {
                    selectedIndex = selectedIndex -1;
                    
                }
            }
        }else if (Utility.isFireKey(keyCode, gameAction)) {
            startLevel();
        } else if(Utility.isRightSoftKey(keyCode)) {
            startLevel();
        } else if(Utility.isLeftSoftKey(keyCode)) {
            ScreenManager.getInstance().setScreen(ScreenManager.HOME);
        }
    }

    /**
     * selectedIndex is zero-based and is passed to LevelData as is before switching to the game
     * screen.
     */
    private void startLevel() {
        if (selectedIndex < unlockedCount) {
            LevelData.setLevel(selectedIndex);
            ScreenManager.getInstance().setScreen(ScreenManager.GAME);
        }
    }
}
