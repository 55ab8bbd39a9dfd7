/*
 * Tests MapUnit movement and drawing against the shipped resources in an emulator. Setup starts
 * the emulator from the descriptor, loads /map.txt and three 16-pixel sheets, and resets Board's
 * size and scroll. place puts a unit in a cell as the spawner does, find locates a path mark in
 * layer 2, and drawnPixel renders a unit into a 240×320 image and reads one pixel. The tests cover
 * walking from spawn mark 25 to exit mark 26 through both branch marks 23 and 24 at junction 31, a
 * junction approached from the side, heading-dependent mirroring, the health bar, death animations
 * and per-type effect colours.
 */
package app.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appon.TowerDefender.Emulator;
import com.appon.TowerDefender.Utility.Board;

import enemies.Crawler;
import enemies.Flyer;
import enemies.Glider;
import enemies.Runner;
import enemies.Tank;

import javax.microedition.lcdui.Image;

import level.Level;

import org.junit.Before;
import org.junit.Test;

import sprite.ImageSet;

public class MapUnitTest {
    private Level map;
    private ImageSet units;
    private ImageSet walker;
    private ImageSet effects;

    @Before
    public void loadTheShippedMap() {
        // The emulator must be running before any image or resource is loaded.
        Emulator.start("TowerDefender.jad");
        map = new Level("/map.txt");
        Board.mapRows = map.getGrid().getRows();
        Board.mapColumns = map.getGrid().getColumns();
        // A zero scroll makes drawn pixel coordinates equal the units' own coordinates.
        Board.offset.x = Board.offset.y = 0;
        units = new ImageSet("/units.png", 16, 16);
        walker = new ImageSet("/walker.png", 16, 16);
        effects = new ImageSet("/effects.png", 16, 16);
    }

    // as WaveSpawner places a unit: the row gives x, the column y
    private static MapUnit place(MapUnit unit, int row, int col) {
        unit.setGridY(row);
        unit.setGridX(col);
        // Each cell is 16 pixels, so row 2, column 9 puts the unit at (32, 144).
        unit.setX(row * 16);
        unit.setY(col * 16);
        unit.setTargetX(unit.getPixelX());
        unit.setTargetY(unit.getPixelY());
        return unit;
    }

    /**
     * Scans row by row and returns the first match; with no match it returns null, and the callers
     * then fail on indexing.
     */
    private int[] find(int mark) {
        for (int row = 0; row < Board.mapRows; row++) {
            for (int col = 0; col < Board.mapColumns; col++) {
                if (map.getGrid().cellAt(row, col, 2) == mark) {
                    return new int[] { row, col };
                }
            }
        }
        return null;
    }

    private static int drawnPixel(MapUnit unit, int x, int y) {
        // A fresh image for every call, so no earlier drawing leaks in; the assertions below read
        // untouched pixels as 0xffffff.
        Image image = Image.createImage(240, 320);
        unit.render(image.getGraphics());
        return Emulator.pixel(image, x, y);
    }

    @Test
    public void unitsFromTheSpawnWalkThePathToTheExitByBothBranches() {
        int[] spawn = find(25);
        int[] exit = find(26);
        int[] junction = find(31);
        boolean took23 = false;
        boolean took24 = false;
        // Thirty walkers are run so that both branches must appear among them.
        for (int n = 0; n < 30; n++) {
            MapUnit unit = place(new Walker(units, walker, effects, map), spawn[0], spawn[1]);
            // Stops on the same arrival condition that GameManager.tick uses to drop a unit, or
            // after 2000 ticks.
            for (int tick = 0; tick < 2000 && !(unit.isPendingMove() && unit.getX() == unit.getTargetX()
                    && unit.getY() == unit.getTargetY()); tick++) {
                unit.advance();
                int mark = map.getGrid().cellAt(unit.getGridY(), unit.getGridX(), 2);
                // Every step must stay on a cell that carries a path mark.
                assertTrue("on the path", mark != 0);
                took23 |= unit.getGridY() == junction[0] && mark == 23;
                took24 |= unit.getGridY() == junction[0] && mark == 24;
            }
            assertEquals(exit[0], unit.getGridY());
            assertEquals(exit[1], unit.getGridX());
            // The exit's pixel position is its cell times 16.
            assertEquals(exit[0] * 16, unit.getX());
            assertEquals(exit[1] * 16, unit.getY());
            // on the exit, arrival does nothing more; the cooldown has stopped at 1
            for (int tick = 0; tick < 250; tick++) {
                unit.advance();
            }
            assertEquals(exit[1] * 16, unit.getY());
            assertEquals(1, unit.getCooldown());
        }
        assertTrue("23 branch taken", took23);
        assertTrue("24 branch taken", took24);
    }

    @Test
    public void junctionReachedFromTheSideHandsBackThePathType() {
        // A 3×5 map; Board's size is set by hand to match it.
        map = new Level("/side-junction.txt");
        Board.mapRows = 3;
        Board.mapColumns = 5;
        MapUnit unit = place(new Walker(units, walker, effects, map), 2, 4);
        // Stops at the first pending move, which must already be on the exit cell at row 0, column
        // 2.
        for (int tick = 0; tick < 500 && !unit.isPendingMove(); tick++) {
            unit.advance();
        }
        assertTrue("walked past the junction onto the exit", unit.isPendingMove());
        assertEquals(0, unit.getGridY());
        assertEquals(2, unit.getGridX());
    }

    @Test
    public void walkerDrawsByDirectionAndHealthBarShowsWhatIsLeft() {
        MapUnit unit = place(new Walker(units, walker, effects, map), 2, 9);
        // The pixel lies 6 to the left of the unit's centre at (32, 144); its colour tells a
        // mirrored frame from an unmirrored one.
        assertEquals("no heading yet: mirrored", 0xff8080, drawnPixel(unit, 26, 144));
        unit.advance();
        assertEquals("heading right", 0x800000, drawnPixel(unit, 26, 144));
        // Row 132 is 12 pixels above the centre, where the health bar would be drawn.
        assertEquals("no bar at full health", 0xffffff, drawnPixel(unit, 25, 132));

        unit.applyDamage(400 << 14);
        // After this damage the bar is green from x 25 to 38 and red from 39 to 48.
        assertEquals(0x00ff00, drawnPixel(unit, 25, 132));
        assertEquals(0x00ff00, drawnPixel(unit, 38, 132));
        assertEquals(0xff0000, drawnPixel(unit, 39, 132));
        assertEquals(0xff0000, drawnPixel(unit, 48, 132));
    }

    @Test
    public void deadWalkerPlaysItsDeathOthersEndAtOnce() {
        MapUnit walkerUnit = place(new Walker(units, walker, effects, map), 2, 9);
        // Damage of -1 still leaves hasHealth false.
        walkerUnit.applyDamage(-1);
        assertFalse(walkerUnit.hasHealth());
        // Each render steps the death animation one frame, and the sampled colour rises by
        // 0x080808 per frame; after four frames the unit is inactive.
        for (int frame = 0; frame < 4; frame++) {
            assertTrue("active until the death has played", walkerUnit.isActive());
            assertEquals(0x400000 + frame * 0x080808, drawnPixel(walkerUnit, 32, 144));
        }
        assertFalse(walkerUnit.isActive());

        MapUnit crawler = place(new Crawler(units, walker, effects, map), 2, 9);
        assertEquals(0x805020, drawnPixel(crawler, 32, 144));
        // A Crawler has no death animation: kill ends it at once and it draws nothing.
        crawler.kill(0);
        assertFalse(crawler.isActive());
        assertEquals(0xffffff, drawnPixel(crawler, 32, 144));
    }

    @Test
    public void effectIsDrawnByUnitType() {
        MapUnit[] kinds = { new Walker(units, walker, effects, map), new Runner(units, walker, effects, map),
                new Flyer(units, walker, effects, map), new Glider(units, walker, effects, map),
                new Tank(units, walker, effects, map), new Crawler(units, walker, effects, map) };
        // Colours match by index: Walker and Runner effects are green, Flyer, Glider and Tank are
        // blue, and the Crawler draws none.
        int[] colors = { 0x40ff40, 0x40ff40, 0x4040ff, 0x4040ff, 0x4040ff, 0xffffff };
        for (int i = 0; i < kinds.length; i++) {
            place(kinds[i], 2, 9).setEffectVisible(true);
            // The effect is sampled 20 pixels above the unit's centre.
            assertEquals(colors[i], drawnPixel(kinds[i], 32, 124));
        }
    }
}
