/*
 * Drives the level select with key codes and pointer taps through ScreenManager and checks the
 * painted pixels. The page shows three columns and two rows, six levels per page, out of 30 levels
 * (indices 0 to 29). Each test starts with the record "challange" set to "30", so every level is
 * open unless the test writes a lower value. levelAfter is also used by the other test classes to
 * enter a level.
 */
package com.appon.TowerDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.levelselect.LevelSelectScreen;

import com.appon.TowerDefender.Utility.Utility;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class LevelSelectTest {
    /**
     * Negative codes these tests send for the arrow, fire and soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private ScreenManager screens;

    @Before
    public void startWithAllLevelsOpen() {
        Emulator.start("TowerDefender.jad");
        screens = ScreenManager.getInstance();
        Utility.saveRecord("challange", "30".getBytes());
    }

    /** Enters the level select from home, presses the keys and returns the level started, or -1. */
    static int levelAfter(int... keys) {
        ScreenManager screens = ScreenManager.getInstance();
        // Entering from HOME puts the selection back on level 0, so each call starts from the same
        // place whatever earlier presses did.
        screens.setScreen(ScreenManager.HOME);
        screens.keyPressed('0');
        for (int i = 0; i < keys.length; i++) {
            screens.keyPressed(keys[i]);
            // Painting after every key gives each press a frame, as on the device.
            Emulator.paint();
        }
        // Returns -1 when the screen did not switch to GAME, e.g. when the selected level is
        // locked.
        return screens.getScreen() == ScreenManager.GAME ? LevelData.getLevel() : -1;
    }

    /**
     * Scans the w by h rectangle at x, y for one exact colour. Text is checked this way because
     * its exact pixels are not fixed.
     */
    private static boolean has(Image image, int x, int y, int w, int h, int color) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                if (Emulator.pixel(image, i, j) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeAndLevelSelectLeadToEachOther() {
        screens.setScreen(ScreenManager.HOME);
        screens.keyPressed('7');
        assertEquals(ScreenManager.LEVEL_SELECT, screens.getScreen());
        screens.keyPressed(LEFT_SOFT);
        assertEquals(ScreenManager.HOME, screens.getScreen());
        // A tap near the top centre of HOME opens the level select, and a tap at the bottom-left
        // corner returns to HOME.
        screens.pointerPressed(120, 60);
        assertEquals(ScreenManager.LEVEL_SELECT, screens.getScreen());
        screens.pointerPressed(5, 315);
        assertEquals(ScreenManager.HOME, screens.getScreen());
    }

    @Test
    public void paintShowsThePageOfLevels() {
        // Record "2" opens levels 1 and 2, so the third cell of the first row is drawn with a
        // lock.
        Utility.saveRecord("challange", "2".getBytes());
        levelAfter();
        Image page = Emulator.paint();
        assertTrue("title", has(page, 80, 123, 80, 13, 0xffffff));
        assertEquals("star plate of open level 1", 0xa0a0a0, Emulator.pixel(page, 70, 180));
        assertTrue("number of level 1", has(page, 52, 145, 10, 13, 0x000000));
        assertEquals("level 2 is open", 0xc08040, Emulator.pixel(page, 120, 164));
        assertEquals("lock on level 3", 0x404040, Emulator.pixel(page, 170, 164));
        assertTrue("number of locked level 3", has(page, 152, 145, 10, 13, 0xffffff));
        assertEquals("selector on level 1", 0xff0000, Emulator.pixel(page, 50, 150));
        assertEquals("no selector on level 2", 0xc08040, Emulator.pixel(page, 100, 150));
        assertEquals("next page arrow", 0xffff00, Emulator.pixel(page, 208, 175));
        assertEquals("no previous page arrow", 0x8098c0, Emulator.pixel(page, 31, 175));
        assertTrue("Home", has(page, 0, 305, 40, 15, 0xffffff));
        assertTrue("Select", has(page, 190, 305, 50, 15, 0xffffff));
        // Three RIGHT presses from level 1 cross onto the second page, so the previous-page arrow
        // appears.
        screens.keyPressed(RIGHT);
        screens.keyPressed(RIGHT);
        screens.keyPressed(RIGHT);
        assertEquals("previous page arrow", 0xffff00, Emulator.pixel(Emulator.paint(), 31, 175));
    }

    @Test
    public void keysMoveTheSelectionAndStartTheLevel() {
        assertEquals(1, levelAfter(RIGHT, FIRE));
        // RIGHT then DOWN goes 0 → 1 → 1 + 3 = 4. The digit keys '6', '8' and '5' act as right,
        // down and fire.
        assertEquals(4, levelAfter(RIGHT, DOWN, FIRE));
        assertEquals(4, levelAfter('6', '8', '5'));
        assertEquals(1, levelAfter(RIGHT, RIGHT_SOFT));
        // the selection stays on the page: up on the top row, down on the bottom row, left on level 1
        assertEquals(0, levelAfter(UP, LEFT, FIRE));
        assertEquals(3, levelAfter(DOWN, DOWN, FIRE));
        // right past the last column opens the next page, left past the first the previous one
        assertEquals(6, levelAfter(RIGHT, RIGHT, RIGHT, FIRE));
        assertEquals(5, levelAfter(RIGHT, RIGHT, RIGHT, LEFT, FIRE));
        int[] keys = new int[21];
        java.util.Arrays.fill(keys, RIGHT);
        keys[20] = FIRE;
        // Twenty RIGHT presses cannot move the selection past level 29.
        assertEquals("stops on the last level", 29, levelAfter(keys));
    }

    @Test
    public void lockedLevelsDoNotStart() {
        Utility.saveRecord("challange", "1".getBytes());
        assertEquals(-1, levelAfter(RIGHT, FIRE));
        // (170, 165) lies on the third cell of the top row, level 3, which the record "1" leaves
        // locked.
        screens.pointerPressed(170, 165);
        assertEquals(ScreenManager.LEVEL_SELECT, screens.getScreen());
    }

    @Test
    public void tapsStartLevelsAndTurnPages() {
        levelAfter();
        // The middle column of the top row on the first page is level index 1.
        screens.pointerPressed(120, 165);
        assertEquals(1, LevelData.getLevel());
        assertEquals(ScreenManager.GAME, screens.getScreen());

        levelAfter();
        // The tap at (215, 175) is on the next-page arrow. (70, 210) is the first column of the
        // second row, 6 + 3 = 9.
        screens.pointerPressed(215, 175);
        Emulator.paint();
        screens.pointerPressed(70, 210);
        assertEquals(9, LevelData.getLevel());

        // back a page from its first level: the selection moves onto the shown page
        levelAfter(RIGHT, RIGHT, RIGHT);
        // The previous-page arrow moves the selection from level 6 to 5, and the bottom-right tap
        // then starts it.
        screens.pointerPressed(25, 175);
        Emulator.paint();
        screens.pointerPressed(235, 315);
        assertEquals(5, LevelData.getLevel());
    }

    @Test
    public void storedProgressOpensLevels() throws Exception {
        // With no record, the open count comes only from the reset unlockedCount of 1. Record "3"
        // then opens index 2.
        RecordStore.deleteRecordStore("challange");
        LevelSelectScreen.unlockedCount = 1;
        assertEquals("only level 1 without a record", -1, levelAfter(RIGHT, FIRE));
        Utility.saveRecord("challange", "3".getBytes());
        assertEquals(2, levelAfter(RIGHT, RIGHT, FIRE));
    }
}
