/*
 * Builds and releases the enemy units of each wave on a grid map. locateSpawnPoints must run
 * first. It scans the map for spawn cells, obstacle cells and the exit, fills parallel row and
 * column arrays, and positions the camera. spawnWave reads a per-world, per-wave count table,
 * creates that many units of each of six types at random spawn cells, holds them in a pending
 * list, and triggers first-sighting help through GameManager and GameConstants statics.
 * updateActiveUnits is then called repeatedly to move pending units one at a time into
 * GameManager's unit queue, while isWaveFinished and advanceLevel drive progress through
 * GameConstants.waveIndex, worldIndex and the listener callbacks.
 */
package app.wave;

import com.appon.TowerDefender.GameManager;
import com.appon.TowerDefender.TowerDefenderMidlet;
import com.appon.TowerDefender.Utility.GameConstants;
import com.appon.TowerDefender.Utility.MathUtil;
import com.appon.TowerDefender.Utility.UnitHelper;

import sprite.ImageSet;

import java.util.Vector;

import enemies.Crawler;
import enemies.Flyer;
import enemies.Glider;
import app.unit.MapUnit;
import enemies.Runner;
import enemies.Tank;
import app.unit.Walker;

import effects.EffectManager;

import level.Level;

/**
 * Holds fixed tables indexed by level or world, plus per-map state. The per-level tables have 30
 * entries, matching the 30 worlds of waveConfig; baseHealthTable has 33.
 */
public final class WaveSpawner {
    /**
     * Row of each spawn cell; pathCols holds the column at the same index. Both stay null until
     * locateSpawnPoints runs, and spawnWave indexes them.
     */
    private int[] pathRows;
    private int[] pathCols;
    /**
     * Column of each obstacle cell, paired by index with obstacleRows and filled by
     * locateSpawnPoints.
     */
    private int[] obstacleColumns;
    private ImageSet sheetB;
    private int[] obstacleRows;
    /**
     * Row and column of the first exit tile met in row-major order, or -1 when the map has none.
     */
    private int exitRow;
    private int exitCol;
    /**
     * Units created for the current wave but not yet released to the unit queue; spawnWave fills
     * it and updateActiveUnits drains it.
     */
    private Vector activeUnits;
    /**
     * Counts calls to updateActiveUnits while units are pending and is reset to zero at each
     * release, so it measures the gap since the last release.
     */
    private int spawnTicks;

    private ImageSet contextSheet;
    private ImageSet assetsSheet;
    private Level mapData;
    
    // Per world and wave: how many units of each of the six types to spawn
    private int[][][] waveConfig = {
        {{5,0,0,0,0,0},{8,0,0,0,0,0},{10 ,0,0,0,0,0}},
        
        {{5,0,0,0,0,0},{10,2,0,0,0,0},{10,5,0,0,0,0}},
        
        {{5,2,0,0,0,0},{5,8,0 ,0,0,0},{5,25,0,0,0,0}},
        
        {{5,0,0,0,0,0},{10,5,0 ,0,0,0},{15,10,0,0,0,0},{10,15,0,0,0,0},{0,20,0 ,2,0,0}},
        
        {{10,0,0,0,0,0},{5,10,0 ,0,0,0},{15,15,0,0,0,0},{10,20,0,1,0,0},{10,25,1 ,2,0,0},{0,0,3 ,5,0,0}},
        
        {{5,4,0,0,0,0},{10,15,0 ,0,0,0},{15,15,0,1,0,0},{10,20,1 ,2,0,0},{0,25,2 ,3,0,0},{10,20,3 ,5,0,0},{0,20,5 ,5,0,0}},
        
        {{10,15,0,0,0,0},{15,15,0 ,0,0,0},{15,15,0,2,0,0},{10,10,0 ,4,0,0},{5,20,3 ,2,0,0},{5,10,5 ,5,0,0},{10 ,0,5 ,4,0,0},
         {15,0,6 ,4,0,0},{0 ,0,10 ,10,0,0}},
        
        {{10,5,0,0,0,0},{10 ,10,0 ,2,0,0},{10,10,1 ,2,0,0},{15,10,2 ,0,0,0},{10,20,1 ,4,0,0},
         {10,20,3 ,7,0,0},{10,20,4 ,6,0,0},{10,15,4 ,11,0,0},{5 ,0,10 ,15,0,0},{0 ,0,15 ,20,0,0}},
        
        {{20,5,0,0,0,0},{20 ,10,0 ,0,0,0},{25,15,1 ,2,0,0},{25,15,2,2,0,0},{25 ,0,3 ,5,0,0},{20,20,3 ,6,0,0},{25,10,5,6,0,0},
         {20,20,7,10,0,0},{0 ,0,10 ,10,0,0},{0 ,0,15 ,0,0,0}},
        
        {{15,0,0,0,0,0},{10 ,15,0 ,0,0,0},{15,15,0 ,1,0,0},{10,10,2 ,0,0,0},{10,10,2 ,1,0,3},{10 ,0,0 ,0,0,5},{10,0,0,2,1 ,0},
         {10,20,10 ,10,2,10},{0 ,0,5 ,7 ,8,3,10},{0 ,0,0 ,0,5,0}},
        
        {{10,5,0,0,0,0},{15,15,1 ,0,0,0},{15,15,2,2,0,0},{10,10,0,0,0,5},{20 ,5,5 ,0,0,0},{0 ,10,0,0,0,5},{10,15,0 ,5,0 ,7},{10,15,0 ,10,2 ,5},
         {0 ,0,0 ,0,3,10},{0 ,0,10,0 ,5 ,10}},
        
        {{20,15,0 ,0,0,0},{10 ,15,0 ,2,0,0},{10 ,25,3 ,0,0,0},{20 ,15,5 ,1,0,0},{10,5,5,0,0,0},{10,10,5 ,5,0,5},
         {10,5,0 ,5 ,0 ,10},{5 ,10,0 ,5,2,15},{0 ,5,5 ,10 ,3 ,20},{0 ,0,10,0 ,5,10}},
        
        {{20,15,0 ,0,0,0},{10 ,15,0 ,2,0,0},{10 ,25 ,5,0,0,0},{30 ,20,5 ,1,0,0},{10,5,5,0,0,0},{15,15,0 ,5,1 ,0},
         {10,10,0 ,5,2,4},{10,10,0,5,2,6},{5 ,15,10,10 ,2,10},{0 ,0 ,0 ,0 ,5,15}},
        
        {{20,15,0,0,0,0},{15 ,15,1 ,5,0,0},{20 ,15,10 ,0,0,0},{15 ,20 ,5 ,4,0,0},{10,15,0 ,0,2,0},{10,20,0 ,5,2,0},
         {10,15,0 ,5,2,4},{0 ,15,0 ,5,3,6},{0 ,0 ,10 ,0,10,7},{0 ,0 ,0 ,10,10,20}},
        
        {{20,20,0,0,0,0},{15,15 ,2 ,0,0,0},{5 ,5 ,2,2,0,0},{10,10,0 ,5 ,0,0},{15,15,5 ,0 ,0,0},{25,25,0 ,0,0,2},
         {5,5 ,3,0,2,0},{5,5,5 ,5,2,0},{25 ,15,15 ,9,0,0},{0 ,5 ,0 ,5,3,10},{0 ,0 ,10 ,20,10,0}},
        
        {{10,10 ,1 ,0 ,0,0},{10,15,2 ,4,0 ,0 },{15 ,0 ,5 ,5,0,0},{5,10,0 ,10,0,0},{15,0,5,5,15 ,0 ,0},
         {15,15,0 ,10,0,5},{15,15,15,5,0,15},{15,15,5,5 ,5,20},{5 ,5 ,5,5,5,5},{0,0,5,0,7,25},{0,0,5,0,10,25}},
        
        {{20,20,0,0,0,0},{0,30 ,2,0,0,0},{0,0,5,0,0,0},{0,0,0,10,0,0},{0,0,0,0,0,5},{15,15,0,0,5,0},{0,0,0,5,5,5},
         {10,10,10,2,5,10},{10,15,0 ,10,0 ,10},{0 , 20 ,10 ,0 ,10 ,0},{10,0,15,0,15 ,15},{0,0,0 ,10 ,20,20}},
        
        {{10,10,0,1,0,0},{10 ,15 ,5 ,0,0,0},{5,15,5,1,0,0},{10 ,10,5,3,2,0},{10,10,3,2,0 ,1},{0 ,10,3,2  ,0,10},{0 ,10 ,0 ,0,10,0},
         {5,5,5,5,5,5},{10,10,0,15 ,10,15},{0,0,10,5,15,10},{0,0,0,0,20,15},{0,0,0,10,20,15}},
        
        {{15,2,0,0,0,0},{20,10,1 ,0,0,0},{25,5,2,2,0,0},{5,10,1,2,0,10},{10,10,2,3,0,10},{5,10,4,2,0,15},{10,15,3,5,1,10},{0,0,10,10,0   ,20},
         {0,0,10,10,20,0},{0,0,0,0,20,20},{0,0,10,10 ,10,15},{0,0,20,10,0,15}},
        
        {{15,10,0,0,0,0},{20,10,2,3,0,0},{10 ,10,10,0,0,0},{10,20,0,5,0,10},{20,15,10,0,0,0},{15,15,0,6,0,4},{0,15,0,4,8,0},
         {5,5,5,10,5,5},{10,10,0,5,0,5},{0,10,10 , 0,0,20},{10,0,10 ,0,20,0},{0,0,10,15,15,20},{0,0,0,0,25,25}},
         
        {{15,10,0,0,0,0},{20,10,0 ,0,0,0},{10,5,0,5,0,0},{10,10,5,5,0,10},{10 ,5,0,0,10,0},{10,0 ,5,0,0,10},{0,0 ,10,0,15,0},
         {0,0 ,0,0,10,20},{0,0 ,10,0,10,10},{10 ,10,10,10,10,10},{0,0 , 10,0,20,20},{0,0,0,0,25,25},{0,0,10 ,15,15,20}},
         
         {{15,20,0,0,0,0},{20,10,5,5,0,0},{20,20 ,5,10,0,0},{10 ,0,10,10,0 ,10},{10,0,0,0,10,0},{10,0,0,0,0,10},{10,10,0,0,10,0},
         {5,5,5,5,5,5},{0 ,0,0,15,0,15},{10,10,10,10,10,10},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,20}},
         
         {{10,10,0,0,0,0},{20,10,5,2,0,0},{10,20,10,5,0,0},{10 ,0,10,10,0 ,10},{10,0,0,0,10,0},{10,0,0,0,0,10},{0,0,10,0,10,0},
         {0,0,20,0,0,15},{0,0,0,25,0,25},{0,0,10,0,10,25},{0,0,20,0,30,0}},
         
         {{15,10,0,0,0,0},{10,10,5 ,4,0,0},{10,0,10,7,0,0},{10,0,0 ,10,0,10},{0 ,0,0,0,10,0},{10,0,10,10,0,10},{5,0,0,0,15,0},
         {0,5,15,0,15,15},{5,0,20,25,0,25},{0,5,10,10,10,10},{0,0,10,10,20,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25}},
         
         {{15,20,0,0,0,0},{20,10,0 ,5,0,0},{10,0,10,8,0,5},{10,20,0,10,0,10},{10,0,10,10,0,10},{10,0,10,10,5,5},{0,0,15,0,5,15},
         {25,25,5,5,5,0},{0,0,0,15,0,15},{0,20,20,0,10,15},{0,0,0,20,20,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25}},
         
         {{20,15,2,5,0,0},{20,10,5,6,0,0},{10,0,10,9,0,0},{10 ,0,0,10,0,10},{10,0,0,0,10,0},{10,0,0 ,0,0,10},{0,0,0 ,0,10,0},
         {5,5,5,5,5,5},{0,0,20,5,10,25},{10,10,10,10,10,10},{0,0,20,0,20,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25}},
         
         {{15,20,0,4,0,0},{20,10,5,7,0,0},{10,0,10,10,0,0},{10 ,0,0,10,0,10},{10,0,0,0,10,0},{10,0,0,0,0,10},{0,0,0,0,10,0},
         {5,5,5,5,5,5},{0,0,0,25,10,5},{10,10,10,10,10,10},{0,0,20,10,0,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25}},
         
         {{10,10,0 ,0 ,0 ,0 },{20,10,3,4,0,0 },{ 10,0,10,10,0,0 },{10,0,10,5,0,5},{20,0,0 ,0,10,0 },{30,0,0,0,0,7},{30,0,0,0,10,0},
         {5 ,5 ,15,15,15,5},{0,0,20,5,10,15},{10,10,10,10,10,10},{0,0,0,10,20,20},{10,10,10,10,20,20},{0,0,10,0,25,25},{0,0,10,0,25,25},{0,0,20,20,20,20}},
         
         {{0 ,15 ,0 ,2,0,0},{15,10,5,5,0,0},{10 ,0,6,10,0,0 },{ 10,0,0,10,0,10},{10,0 ,0,0,10,0},{10,0,0,0,0,10},{0,0,0,0,10,0},
         {5,5,5,5,15,15},{10,0,10,5,10,25},{10,10,10,10,10,10},{0 ,0,0,10,20,30 },{10,10,10,10,20,20},{0,0,10,0,25,25},{10,0 ,10 ,0,25,25},
         {0,0,20,20,20,20}},
         
         {{0 ,15,0,2,0,0 },{15,10,5,5,0,0 },{10,0 ,10,10,0,5 },{ 10,0,0,10,10,0},{10,5,10,0 ,10,10},{10,0,10,10,10,0},{0,0,10,10,10,15 },
         {0,0,15,0,15,0},{5,10,10,25,0,20 },{10,10,10,10,10,10},{0 , 0, 20,0  , 30 , 20},{10,10,10,10,20,20},{0,0, 10, 0,25,25},{0,0,10,0,25,25},
         {0,0,20 ,20,20,20}}
    };
    
    /**
     * Group value per level, rising by one every three levels: levels 0 to 2 give 0, level 7 gives
     * 2, level 32 gives 10. It is read by getWaveGroup.
     */
    private int[] baseHealthTable = {
               0,0,0,1,1,1,2,2,2,3,3,3,4,4,4,5,5,5,6,6,6,7,7,7,8,8,8,9,9,9,10,10,10
    };
    
    /**
     * Per-level values read through getMaxUnits, and only when the world passed in is unlocked.
     */
    private int[] maxUnits = {
               3,3,3,5,5,5,5,5,5,8,10,10,10,10,10,10,10,10,10,10,10,10,8,8,8,6,6,10,10,10
    };
    
    /**
     * Per-level reward read through getRewardAmount, behind the same unlock check.
     */
    private int[] rewardAmount = {
               40,40,40,40,40,60,90,100,100,180,180,180,150,160,160,300,300,300,300,300,350,350,350,350,350,350,350,350,350,350
    };
    
    private int[] baseHealth = {
               2,3,3,3,3,4,4,5,5,6,6,7,7,8,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9
    };
    
    /**
     * Returned whole by getSpecialTypes, so callers share this array.
     */
    private int[] specialType = {
               0,0,0,0,0,0,0,0,0,0,0,0,0,1,1,2,3,3,3,3,3,3,3,3,3,3,3,4,4,4
    };
    
    /**
     * Set by callers and decremented by consumeSpawn, which never takes it below zero; it also
     * gates decrementSelection.
     */
    private int remainingSpawns = 0;
    /**
     * Returned whole by getRankTable as a shared reference.
     */
    private int[] rankTable = {
                0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,2,3,4,4,4,4,4,4,4,4,4,4,5,5,5
    };
    private int selectedIndex = 0;
    /**
     * Six pairs, each holding its own index twice, returned as a shared reference by getPairTable.
     */
    private int[][] pairTable = {{0,0},{1,1},{2,2},{3,3},{4,4},{5,5}};
    /**
     * Type index of the most recent type whose help spawnWave triggered, or -1 before any.
     */
    private int lastHelpType = -1;
    /**
     * Last unit built by spawnWave; it is reset to null at each spawn and stays null for a wave
     * with no units.
     */
    private MapUnit currentUnit = null;

    /**
     * Stores the three sprite sheets and map data that every spawned unit receives in its
     * constructor; the spawn arrays stay null until locateSpawnPoints runs.
     */
    public WaveSpawner(ImageSet contextSheet, ImageSet assetsSheet, ImageSet sheetB, Level mapData) {
        this.contextSheet = contextSheet;
        this.assetsSheet = assetsSheet;
        this.mapData = mapData;
        this.activeUnits = new Vector();
        this.sheetB = sheetB;
    }

    /**
     * Returns false and changes nothing when level exceeds GameConstants.unlockedStage, or when
     * world or wave is outside waveConfig; otherwise it replaces the pending list and returns
     * true. Only the first six entries of a count row are read for spawning, in the order Crawler,
     * Runner, Walker, Flyer, Glider, Tank. Example: waveConfig[1][1] is {10,2,0,0,0,0}, which
     * yields ten Crawlers and then two Runners, twelve pending units in that order.
     */
    public final boolean spawnWave(int level, int world, int wave) {
        int crawlerCount = 0;
        int runnerCount = 0;
        int walkerCount = 0;
        int flyerCount = 0;
        int gliderCount = 0;
        int tankCount = 0;
        if(level > GameConstants.unlockedStage || world >= waveConfig.length || wave >= waveConfig[world].length)
            return false;

        crawlerCount = waveConfig[world][wave][0];
        runnerCount = waveConfig[world][wave][1];
        walkerCount = waveConfig[world][wave][2];
        flyerCount = waveConfig[world][wave][3];
        gliderCount = waveConfig[world][wave][4];
        tankCount = waveConfig[world][wave][5];
        {
            // Units still pending from an earlier wave are dropped, not carried over.
            if(this.activeUnits.size() != 0) {
                this.activeUnits.removeAllElements();
            }
            this.currentUnit = null;
            // All six loops place units the same way. Each unit gets a random spawn cell, so
            // pathRows must be non-empty and MathUtil.nextInt is relied on to return an index
            // below its upper bound. The row goes to gridY and the column to gridX; each pixel
            // coordinate is a grid value times a cell size, and the target is set to the resulting
            // pixel position.
            for(int i = 0; i < crawlerCount; i++) {
                this.currentUnit = new Crawler(this.contextSheet, this.assetsSheet, this.sheetB, this.mapData);
                MapUnit unit = this.currentUnit;
                int idx = MathUtil.nextInt(0, pathRows.length);
                unit.setGridY(pathRows[idx]);
                unit.setGridX(pathCols[idx]);
                unit.setX(unit.getGridY() * GameConstants.cellHeight);
                unit.setY(unit.getGridX() * GameConstants.cellWidth);
                unit.setTargetX(unit.getPixelX());
                unit.setTargetY(unit.getPixelY());
                activeUnits.addElement(unit);
            }
            // Runner count, index 1 of the row.
            for(int i = 0; i < runnerCount; i++) {
                this.currentUnit = new Runner(this.contextSheet, this.assetsSheet, this.sheetB, this.mapData);
                MapUnit unit = this.currentUnit;
                int idx = MathUtil.nextInt(0, pathRows.length);
                unit.setGridY(pathRows[idx]);
                unit.setGridX(pathCols[idx]);
                unit.setX(unit.getGridY() * GameConstants.cellHeight);
                unit.setY(unit.getGridX() * GameConstants.cellWidth);
                unit.setTargetX(unit.getPixelX());
                unit.setTargetY(unit.getPixelY());
                activeUnits.addElement(unit);
            }
            // Walker count, index 2.
            for(int i = 0; i < walkerCount; i++) {
                this.currentUnit = new Walker(this.contextSheet, this.assetsSheet, this.sheetB, this.mapData);
                MapUnit unit = this.currentUnit;
                int idx = MathUtil.nextInt(0, pathRows.length);
                unit.setGridY(pathRows[idx]);
                unit.setGridX(pathCols[idx]);
                unit.setX(unit.getGridY() * GameConstants.cellHeight);
                unit.setY(unit.getGridX() * GameConstants.cellWidth);
                unit.setTargetX(unit.getPixelX());
                unit.setTargetY(unit.getPixelY());
                activeUnits.addElement(unit);
            }
            // Flyer count, index 3.
            for(int i = 0; i < flyerCount; i++) {
                this.currentUnit = new Flyer(this.contextSheet, this.assetsSheet, this.sheetB, this.mapData);
                MapUnit unit = this.currentUnit;
                int idx = MathUtil.nextInt(0, pathRows.length);
                unit.setGridY(pathRows[idx]);
                unit.setGridX(pathCols[idx]);
                unit.setX(unit.getGridY() * GameConstants.cellHeight);
                unit.setY(unit.getGridX() * GameConstants.cellWidth);
                unit.setTargetX(unit.getPixelX());
                unit.setTargetY(unit.getPixelY());
                activeUnits.addElement(unit);
            }
            // Glider count, index 4; Gliders later wait longer between releases.
            for(int i = 0; i < gliderCount; i++) {
                this.currentUnit = new Glider(this.contextSheet, this.assetsSheet, this.sheetB, this.mapData);
                MapUnit unit = this.currentUnit;
                int idx = MathUtil.nextInt(0, pathRows.length);
                unit.setGridY(pathRows[idx]);
                unit.setGridX(pathCols[idx]);
                unit.setX(unit.getGridY() * GameConstants.cellHeight);
                unit.setY(unit.getGridX() * GameConstants.cellWidth);
                unit.setTargetX(unit.getPixelX());
                unit.setTargetY(unit.getPixelY());
                activeUnits.addElement(unit);
            }
            // Tank count, index 5.
            for(int i = 0; i < tankCount; i++) {
                this.currentUnit = new Tank(this.contextSheet, this.assetsSheet, this.sheetB, this.mapData);
                MapUnit unit = this.currentUnit;
                int idx = MathUtil.nextInt(0, pathRows.length);
                unit.setGridY(pathRows[idx]);
                unit.setGridX(pathCols[idx]);
                unit.setX(unit.getGridY() * GameConstants.cellHeight);
                unit.setY(unit.getGridX() * GameConstants.cellWidth);
                unit.setTargetX(unit.getPixelX());
                unit.setTargetY(unit.getPixelY());
                activeUnits.addElement(unit);
            }
            // Show the help screen the first time a unit type appears in a wave
            for(int idx = 0; idx < waveConfig[world][wave].length; idx++) {
                // Runs for each type with a nonzero count not yet marked in
                // GameConstants.helpShown, and only while GameManager.helpDone is false. Help
                // level 16 is replaced by 14; any other level is written back unchanged. When
                // several new types appear in one wave, each one is marked and lastHelpType
                // ends on the highest index handled. Reaching GameConstants.specialIndex sets
                // helpDone, which skips help for any later index in this wave and for all later
                // waves.
                if(!GameManager.helpDone && !GameConstants.helpShown[idx] && waveConfig[world][wave][idx] > 0) {
                    if(GameManager.getHelpLevel() != 16) {
                        GameManager.setHelpLevel(GameManager.getHelpLevel());
                    } else {
                        GameManager.setHelpLevel(14);
                    }
                    System.out.println("weapon help sotres :: " + idx);
                    // Marking the type keeps its help from firing again in later waves.
                    GameConstants.helpShown[idx] = true;
                    TowerDefenderMidlet.refreshScreen();
                    lastHelpType = idx;
                    if(idx == GameConstants.specialIndex)
                        GameManager.helpDone = true;
                    // The help lock is set to 16 after every type that triggers help.
                    GameManager.setHelpLock(16);
                }
            }
        }
        // Plays effect 0 on every successful spawn, even for a wave whose counts are all zero.
        EffectManager.getInstance().play(0);
        return true;
    }

    /**
     * With no listener set, advanceLevel cannot end a world or the level.
     */
    public final void setListener(GameManager listener) {
        this.listener = listener;
    }

    private GameManager listener;

    /**
     * Returns the live pending list, not a copy, so a caller's changes affect what
     * updateActiveUnits releases.
     */
    public final Vector getActiveUnits() {
        return this.activeUnits;
    }

    /**
     * Advances to the next wave, or reports through the listener at a world's last wave. It
     * returns true and changes nothing when GameConstants.currentStage is past unlockedStage, and
     * a waveIndex of -1 always advances to 0. Example: world 0 has three waves, so waveIndex 2 is
     * its last. If more worlds follow, onWaveComplete fires and false is returned; on world 29,
     * onLevelComplete fires instead. With no listener, this end case returns true and waveIndex
     * stays where it is.
     */
    public final boolean advanceLevel() {
        if(GameConstants.currentStage > GameConstants.unlockedStage)
            return true;
        if(GameConstants.waveIndex != -1 && GameConstants.waveIndex >= waveConfig[GameConstants.worldIndex].length - 1) {
            if(GameConstants.worldIndex < waveConfig.length - 1) {
                if(listener != null) {
                    listener.onWaveComplete();
                    return false;
                }
            } else if(listener != null) {
                listener.onLevelComplete();
                return false;
            }
        } else {
            GameConstants.waveIndex++;
        }
        return true;
    }

    public final int getLastHelpType() {
        return this.lastHelpType;
    }

    public final int[][] getPairTable() {
        return this.pairTable;
    }

    /**
     * The unlock check uses world, but the table is indexed by level, which must be 0 to 29; a
     * world beyond GameConstants.unlockedStage yields -1.
     */
    public final int getMaxUnits(int level, int world) {
        if(world <= GameConstants.unlockedStage)
            return this.maxUnits[level];
        return -1;
    }

    /**
     * Same rule as getMaxUnits: world gates the lookup and level selects the entry.
     */
    public final int getRewardAmount(int level, int world) {
        if(world <= GameConstants.unlockedStage)
            return this.rewardAmount[level];
        return -1;
    }

    /**
     * Number of worlds in waveConfig, which is 30.
     */
    public final int getLevelCount() {
        return this.waveConfig.length;
    }

    /**
     * Number of waves in the world at this index, from 3 for the first worlds up to 15 for the
     * last three.
     */
    public final int getWaveSize(int level) {
        return this.waveConfig[level].length;
    }

    /**
     * Has no bounds check, so level must be 0 to 29.
     */
    public final int getBaseHealth(int level) {
        return this.baseHealth[level];
    }

    /**
     * Reads baseHealthTable, not baseHealth, so level may be 0 to 32.
     */
    public final int getWaveGroup(int level) {
        return this.baseHealthTable[level];
    }

    public final int getExitCol() {
        return this.exitCol;
    }

    public final int getExitRow() {
        return this.exitRow;
    }

    public final int[] getSpecialTypes() {
        return this.specialType;
    }

    public final int[] getRankTable() {
        return this.rankTable;
    }

    public final void setSelectedIndex(int idx) {
        this.selectedIndex = idx;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setRemainingSpawns(int count) {
        this.remainingSpawns = count;
    }

    public final int getRemainingSpawns() {
        return this.remainingSpawns;
    }

    /**
     * Uses up one spawn if any remain and reports whether it did; at zero it returns false and
     * leaves the count at zero.
     */
    public final boolean consumeSpawn() {
        if(this.remainingSpawns > 0) {
            this.remainingSpawns--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks remainingSpawns but leaves it unchanged. It decrements selectedIndex with no lower
     * bound, so repeated calls can make it negative while spawns remain.
     */
    public final boolean decrementSelection() {
        if(this.remainingSpawns > 0) {
            this.selectedIndex--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * These getters return the shared arrays, which are null before locateSpawnPoints runs.
     */
    public final int[] getPathRows() {
        return this.pathRows;
    }

    public final int[] getPathCols() {
        return this.pathCols;
    }

    public final int[] getObstacleRows() {
        return this.obstacleRows;
    }

    public final int[] getObstacleCols() {
        return this.obstacleColumns;
    }

    /**
     * Scans all GameConstants.mapRows by mapCols cells in row-major order. Obstacles come from
     * GameManager.isObstacle, while spawn and exit tiles are read from layer 2 of the map. It must
     * run before spawnWave, and the map needs at least one spawn tile, because pathRows[0] is read
     * for the camera.
     */
    public final void locateSpawnPoints() {
        Vector rows = new Vector();
        Vector cols = new Vector();
        Vector runRows = new Vector();
        Vector runCols = new Vector();
        // Resetting to -1 makes the first exit tile of this scan win, and leaves -1 when there is
        // none.
        this.exitRow = -1;
        this.exitCol = -1;
        for(int mapRow = 0; mapRow < GameConstants.mapRows; mapRow++) {
            for(int mapCol = 0; mapCol < GameConstants.mapCols; mapCol++) {
                if(GameManager.getInstance().isObstacle(mapRow, mapCol)) {
                    runRows.addElement(new Integer(mapRow));
                    runCols.addElement(new Integer(mapCol));
                }
                // Tile 25 marks a spawn cell, tile 26 the exit
                if(25 == mapData.getGrid().cellAt(mapRow, mapCol, 2)) {
                    rows.addElement(new Integer(mapRow));
                    cols.addElement(new Integer(mapCol));
                }
                if(this.exitRow == -1 && 26 == mapData.getGrid().cellAt(mapRow, mapCol, 2)) {
                    this.exitRow = mapRow;
                    this.exitCol = mapCol;
                }
            }
        }

        // The row and column lists grow together, so their sizes match and one loop can fill both
        // arrays.
        this.pathRows = new int[rows.size()];
        this.pathCols = new int[cols.size()];
        for(int i = 0; i < cols.size(); i++) {
            this.pathRows[i] = ((Integer) rows.elementAt(i)).intValue();
            this.pathCols[i] = ((Integer) cols.elementAt(i)).intValue();
        }

        this.obstacleRows = new int[runRows.size()];
        this.obstacleColumns = new int[runRows.size()];
        for(int i = 0; i < runCols.size(); i++) {
            this.obstacleRows[i] = ((Integer) runRows.elementAt(i)).intValue();
            this.obstacleColumns[i] = ((Integer) runCols.elementAt(i)).intValue();
        }

        // The camera starts on the first spawn cell in scan order, with cameraY taking its row and
        // cameraX its column.
        GameConstants.cameraY = this.pathRows[0];
        GameConstants.cameraX = this.pathCols[0];
        int centerCol;
        int centerRow;
        // On stages 2 and 3 the camera is shifted down by half a screen height in rows, rendered,
        // then restored; other stages shift right by half a screen width in columns. Example:
        // screenHeight 320 and cellHeight 16 give 160 / 16 = 10 rows. The shift is skipped when it
        // would reach the map edge.
        if(GameConstants.currentStage == 2 || GameConstants.currentStage == 3) {
            centerRow = (GameConstants.screenHeight >> 1) / GameConstants.cellHeight;
            if(GameConstants.cameraY + centerRow < GameConstants.mapRows) {
                GameConstants.cameraY += centerRow;
                GameManager.getInstance().getRenderer().refresh();
                GameConstants.cameraY -= centerRow;
            }
        } else {
            centerCol = (GameConstants.screenWidth >> 1) / GameConstants.cellWidth;
            if(GameConstants.cameraX + centerCol < GameConstants.mapCols) {
                GameConstants.cameraX += centerCol;
                GameManager.getInstance().getRenderer().refresh();
                GameConstants.cameraX -= centerCol;
            }
        }

        // The final refresh renders from the restored, unshifted spawn position.
        GameManager.getInstance().getRenderer().refresh();
    }

    /**
     * Releases at most one pending unit per call. A random pending unit is picked on every call,
     * and it is released only when spawnTicks is a multiple of its delay: 10, or 25 for a Glider.
     * Example: ticks reach 10 and a Runner is picked, so it is released and ticks reset to 0. If a
     * Glider is picked instead, 10 % 25 is not 0, so nothing moves, and at 20 a different pick may
     * be released.
     */
    public final void updateActiveUnits() {
        // With nothing pending, spawnTicks is left unchanged.
        if(this.activeUnits.size() == 0)
            return;
        this.spawnTicks++;
        int index = 0;
        if(this.activeUnits.size() > 1) {
            index = MathUtil.nextInt(0, this.activeUnits.size());
        }
        Object unit = this.activeUnits.elementAt(index);
        int delay = 10;
        if(unit instanceof Glider)
            delay = 25;
        if(this.spawnTicks % delay == 0) {
            this.spawnTicks = 0;
            GameManager.getInstance().getUnitQueue().addElement(unit);
            // A released unit goes to GameManager's unit queue and is registered with UnitHelper
            // before leaving the pending list.
            UnitHelper.register((MapUnit)unit);
            this.activeUnits.removeElementAt(index);
        }
    }

    /**
     * True only when nothing is pending here and GameManager's unit queue is also empty, so units
     * still in play keep it false.
     */
    public final boolean isWaveFinished() {
        if(this.activeUnits.size() == 0 && GameManager.getInstance().getUnitQueue().size() == 0)
            return true;
        return false;
    }
}
