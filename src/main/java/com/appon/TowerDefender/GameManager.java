/*
 * Plays one level as a lazily created singleton. startLevel reads /map.txt, copies its size into
 * Board and GameConstants, takes the level number from LevelData, and builds a MapRenderer and a
 * WaveSpawner that has this manager as its listener. It must run before tick or paint, which use
 * both objects. ScreenManager's thread calls tick, which either starts the next wave or updates
 * the spawner's active units, then advances each queued unit and drops the finished ones. While
 * helpLock is nonzero, tick does nothing and paint lays a new-enemy notice over the map until a
 * key clears the lock. onWaveComplete saves the unlocked level count and returns to the level
 * select.
 */
package com.appon.TowerDefender;

import app.levelselect.LevelSelectScreen;
import app.unit.MapUnit;
import app.wave.WaveSpawner;

import com.appon.TowerDefender.Utility.Board;
import com.appon.TowerDefender.Utility.Constants;
import com.appon.TowerDefender.Utility.GameConstants;
import com.appon.TowerDefender.Utility.Utility;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import level.Level;
import sprite.ImageSet;

/**
 * Plays a level: the waves of WaveSpawner, the units walking to the exit, the first-sighting
 * help and the progress saved when the level is cleared.
 */
public final class GameManager {
    /** Unit types in WaveSpawner's order. */
    private static final String[] UNIT_NAMES = { "Crawler", "Runner", "Walker", "Flyer", "Glider", "Tank" };

    public static boolean helpDone = false;
    private static int helpLevel = 0;
    // while set, the game waits for a key
    private static int helpLock = 0;
    private static GameManager instance;

    private Level map;
    private MapRenderer renderer;
    private WaveSpawner spawner;
    /**
     * Units that tick advances and paint draws; the same Vector is kept for every level, and
     * startLevel only empties it.
     */
    private Vector unitQueue = new Vector();

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public static int getHelpLevel() {
        return helpLevel;
    }

    public static void setHelpLevel(int level) {
        helpLevel = level;
    }

    public static void setHelpLock(int lock) {
        helpLock = lock;
    }

    /** Starts the level that LevelData holds. */
    public final void startLevel() {
        // The map resource path is the same for every level; the chosen level reaches the game
        // only through the GameConstants fields set below.
        map = new Level("/map.txt");
        // Board's copy is for the units and GameConstants' copy is for MapRenderer's loops and
        // scroll, so both must be set before the first tick or paint.
        Board.mapRows = GameConstants.mapRows = map.getGrid().getRows();
        Board.mapColumns = GameConstants.mapCols = map.getGrid().getColumns();
        // Both fields take the chosen level and are handed to spawnWave in tick.
        GameConstants.currentStage = GameConstants.worldIndex = LevelData.getLevel();
        GameConstants.waveIndex = -1;
        // unlockedCount counts open levels, so subtracting 1 gives the zero-based index of the
        // highest open one: 3 open levels gives 2.
        GameConstants.unlockedStage = LevelSelectScreen.unlockedCount - 1;
        renderer = new MapRenderer(map);
        // Drops units left over from the previous level.
        unitQueue.removeAllElements();
        spawner = new WaveSpawner(new ImageSet("/units.png", 16, 16), new ImageSet("/walker.png", 16, 16),
                new ImageSet("/effects.png", 16, 16), map);
        spawner.setListener(this);
        spawner.locateSpawnPoints();
    }

    public final Vector getUnitQueue() {
        return unitQueue;
    }

    public final MapRenderer getRenderer() {
        return renderer;
    }

    public final boolean isObstacle(int row, int col) {
        return map.getGrid().cellAt(row, col, 1) != 0;
    }

    public final void tick() {
        // The lock freezes both waves and units; keyPressed on the GAME screen resets it to 0.
        if (helpLock != 0) {
            return;
        }
        // Thanks to short-circuit evaluation, advanceLevel runs only once the wave is finished,
        // and a false result falls through to updating the units.
        if (spawner.isWaveFinished() && spawner.advanceLevel()) {
            spawner.spawnWave(GameConstants.currentStage, GameConstants.worldIndex, GameConstants.waveIndex);
        } else {
            spawner.updateActiveUnits();
        }
        // Walks backwards so that removeElementAt(i) shifts only elements that have already been
        // visited.
        for (int i = unitQueue.size() - 1; i >= 0; i--) {
            MapUnit unit = (MapUnit) unitQueue.elementAt(i);
            // The unit moves first, so a unit that dies or arrives in this step is removed in the
            // same tick.
            unit.advance();
            // gone when dead, or when it has reached the exit
            if (!unit.isActive() || (unit.isPendingMove() && unit.getX() == unit.getTargetX()
                    && unit.getY() == unit.getTargetY())) {
                unitQueue.removeElementAt(i);
            }
        }
    }

    public final void paint(Graphics g) {
        renderer.paint(g);
        // Units are drawn in queue order, so later ones are painted over earlier ones.
        for (int i = 0; i < unitQueue.size(); i++) {
            ((MapUnit) unitQueue.elementAt(i)).render(g);
        }
        if (helpLock != 0) {
            int h = Constants.TEXT_BLACK_FONT_FONT.getFontHeight();
            // The box is four lines high and centred. With HEIGHT 320 and h 12, top is 136 and the
            // box spans 48 pixels; the text lines sit at top + 6 and top + 30.
            int top = (Constants.HEIGHT >> 1) - 2 * h;
            g.setColor(0xffffe0);
            g.fillRect(10, top, Constants.WIDTH - 20, 4 * h);
            // The font object in Constants is shared, so its style must be set to black before
            // every use.
            Constants.TEXT_BLACK_FONT_FONT.setStyle(0);
            // getLastHelpType must return 0..5 to index UNIT_NAMES.
            Constants.TEXT_BLACK_FONT_FONT.drawString(g, "New enemy: " + UNIT_NAMES[spawner.getLastHelpType()],
                    Constants.WIDTH >> 1, top + (h >> 1), Graphics.TOP | Graphics.HCENTER);
            Constants.TEXT_BLACK_FONT_FONT.drawString(g, "Press any key", Constants.WIDTH >> 1, top + 2 * h + (h >> 1),
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** The level's last wave is over and levels follow: the next level opens. */
    public final void onWaveComplete() {
        // Opens the level after the current one without ever lowering or exceeding 30. With
        // currentStage 4 and count 3, max(3, 6) gives 6.
        LevelSelectScreen.unlockedCount = Math.min(30, Math.max(LevelSelectScreen.unlockedCount, GameConstants.currentStage + 2));
        // Stored as decimal text in the first record of the store named "challange".
        Utility.saveRecord("challange", String.valueOf(LevelSelectScreen.unlockedCount).getBytes());
        ScreenManager.getInstance().setScreen(ScreenManager.LEVEL_SELECT);
    }

    /** The last level is over. */
    public final void onLevelComplete() {
        // Unlike onWaveComplete, nothing is saved here.
        ScreenManager.getInstance().setScreen(ScreenManager.LEVEL_SELECT);
    }
}
