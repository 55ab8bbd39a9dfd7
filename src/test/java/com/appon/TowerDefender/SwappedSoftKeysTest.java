/*
 * Under a descriptor that swaps the soft keys, a bottom-left tap starts the selected level and a
 * bottom-right tap returns home, the reverse of LevelSelectTest's corner taps.
 */
package com.appon.TowerDefender;

import static org.junit.Assert.assertEquals;

import com.appon.TowerDefender.Utility.Utility;

import org.junit.Test;

public class SwappedSoftKeysTest {
    @Test
    public void cornersSwapWhenTheDescriptorSaysSo() {
        Emulator.start("src/test/resources/swapped.jad");
        ScreenManager screens = ScreenManager.getInstance();
        Utility.saveRecord("challange", "30".getBytes());
        // RIGHT moves the selection to level 1, which the swapped left corner then starts.
        LevelSelectTest.levelAfter(LevelSelectTest.RIGHT);
        screens.pointerPressed(5, 315);
        assertEquals(ScreenManager.GAME, screens.getScreen());
        assertEquals(1, LevelData.getLevel());
        LevelSelectTest.levelAfter();
        screens.pointerPressed(235, 315);
        assertEquals(ScreenManager.HOME, screens.getScreen());
    }
}
