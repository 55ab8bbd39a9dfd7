/*
 * Plays level one through the shared ScreenManager tick by tick, watching units enter and leave
 * the game's unit queue, then checks the level select and the stored "challange" record it ends
 * on. The other tests call WaveSpawner directly. All tests share static state (GameConstants
 * fields, LevelSelectScreen.unlockedCount, the record store), so each sets the fields it relies on
 * before acting.
 */
package com.appon.TowerDefender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.levelselect.LevelSelectScreen;
import app.unit.MapUnit;
import app.wave.WaveSpawner;

import com.appon.TowerDefender.Utility.GameConstants;
import com.appon.TowerDefender.Utility.Utility;

import java.util.Vector;

import level.Level;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    private ScreenManager screens;

    @Before
    public void start() {
        // The MIDlet is booted only on the first call in the JVM, so screens and static fields
        // keep whatever earlier tests left.
        Emulator.start("TowerDefender.jad");
        screens = ScreenManager.getInstance();
    }

    @Test
    public void levelOnePlaysItsWavesToTheEndAndOpensLevelTwo() {
        // Record "1" opens only the first level, so pressing FIRE on the starting selection
        // launches level index 0.
        Utility.saveRecord("challange", "1".getBytes());
        assertEquals(0, LevelSelectTest.levelAfter(LevelSelectTest.FIRE));
        Vector queue = GameManager.getInstance().getUnitQueue();

        screens.tick();
        assertEquals("first wave", 0, GameConstants.waveIndex);
        assertEquals("help panel for the first Crawler", 0xffffe0, Emulator.pixel(Emulator.paint(), 120, 160));
        for (int i = 0; i < 50; i++) {
            screens.tick();
        }
        assertEquals("nothing moves while the help is up", 0, queue.size());
        screens.keyPressed('1');

        // One count per wave index; a wave index of 3 or more would throw here, so the level must
        // end after three waves.
        int[] released = new int[3];
        // Tick of the last wave change or unit release; each new unit must come exactly 10 ticks
        // after it, e.g. a wave change at tick 40 means units at 50, 60, 70.
        int lastEvent = 0;
        Vector seen = new Vector();
        // The 5000-tick cap ends a game that never leaves GAME, and the asserts after the loop
        // then fail.
        for (int tick = 1; screens.getScreen() == ScreenManager.GAME && tick < 5000; tick++) {
            int wave = GameConstants.waveIndex;
            // Copy of the queue before the tick, used to find the units that the tick removed.
            Vector before = new Vector();
            for (int i = 0; i < queue.size(); i++) {
                before.addElement(queue.elementAt(i));
            }
            screens.tick();
            // Checked before the release scan, so the first unit of a new wave is timed from the
            // wave change and may not appear on the same tick.
            if (GameConstants.waveIndex != wave) {
                lastEvent = tick;
            }
            for (int i = 0; i < queue.size(); i++) {
                // seen holds every unit observed so far, so each unit is counted once however many
                // ticks it stays queued.
                if (!seen.contains(queue.elementAt(i))) {
                    seen.addElement(queue.elementAt(i));
                    released[GameConstants.waveIndex]++;
                    assertEquals("released one at a time, 10 ticks apart", 10, tick - lastEvent);
                    lastEvent = tick;
                }
            }
            for (int i = 0; i < before.size(); i++) {
                MapUnit unit = (MapUnit) before.elementAt(i);
                if (!queue.contains(unit)) {
                    // the shipped map's exit: row 12, column 9
                    assertEquals("leaves at the exit", 12 * 16, unit.getX());
                    assertEquals("leaves at the exit", 9 * 16, unit.getY());
                }
            }
        }
        // 23 units in all: 5, 8 and 10 for the three waves.
        assertArrayEquals(new int[] { 5, 8, 10 }, released);
        assertEquals(ScreenManager.LEVEL_SELECT, screens.getScreen());
        assertEquals(2, LevelSelectScreen.unlockedCount);
        assertEquals("2", new String(Utility.loadRecord("challange")));
    }

    @Test
    public void spawnWaveRefusesLockedLevelsAndWavesOutsideTheTable() {
        // With only stage 0 open, each of the three calls must return false and leave the spawner
        // with no active units.
        GameConstants.unlockedStage = 0;
        WaveSpawner spawner = new WaveSpawner(null, null, null, new Level("/map.txt"));
        assertFalse(spawner.spawnWave(1, 1, 0));
        assertFalse(spawner.spawnWave(0, 30, 0));
        assertFalse(spawner.spawnWave(0, 0, 3));
        assertEquals(0, spawner.getActiveUnits().size());
    }

    @Test
    public void advanceLevelGoesToTheNextWaveOrEndsTheLevel() {
        WaveSpawner spawner = new WaveSpawner(null, null, null, null);
        GameConstants.currentStage = GameConstants.worldIndex = 0;
        GameConstants.unlockedStage = 0;
        // From -1 the first advance moves to wave 0, and the next to wave 1.
        GameConstants.waveIndex = -1;
        assertTrue(spawner.advanceLevel());
        assertEquals(0, GameConstants.waveIndex);
        assertTrue(spawner.advanceLevel());
        assertEquals(1, GameConstants.waveIndex);
        GameConstants.waveIndex = 2;
        assertTrue("no listener: the last wave stays", spawner.advanceLevel());
        assertEquals(2, GameConstants.waveIndex);

        spawner.setListener(GameManager.getInstance());
        Utility.saveRecord("challange", "1".getBytes());
        LevelSelectScreen.unlockedCount = 1;
        // The screen is set to HOME first, so the next assertion shows that advanceLevel itself
        // switched to the level select.
        screens.setScreen(ScreenManager.HOME);
        assertFalse(spawner.advanceLevel());
        assertEquals(ScreenManager.LEVEL_SELECT, screens.getScreen());
        assertEquals("2", new String(Utility.loadRecord("challange")));

        // a level played again opens nothing new
        Utility.saveRecord("challange", "5".getBytes());
        LevelSelectScreen.unlockedCount = 5;
        assertFalse(spawner.advanceLevel());
        assertEquals("5", new String(Utility.loadRecord("challange")));

        screens.setScreen(ScreenManager.HOME);
        // Stage 29 with wave 14 is the last level: the screen still changes, and the record stays
        // at "5".
        GameConstants.currentStage = GameConstants.worldIndex = GameConstants.unlockedStage = 29;
        GameConstants.waveIndex = 14;
        assertFalse("last level", spawner.advanceLevel());
        assertEquals(ScreenManager.LEVEL_SELECT, screens.getScreen());
        assertEquals("5", new String(Utility.loadRecord("challange")));

        // currentStage 29 is above unlockedStage 28, so the call returns true and leaves the wave
        // index at 3.
        GameConstants.unlockedStage = 28;
        GameConstants.waveIndex = 3;
        assertTrue("a locked stage changes nothing", spawner.advanceLevel());
        assertEquals(3, GameConstants.waveIndex);
    }
}
