/*
 * Base for units that walk a tile grid: each tick advance() counts the cooldown down and calls the
 * subclass update(), which for a walker calls stepMove(). stepMove slides the pixel position
 * toward a target set from the grid cell, and on arrival picks the next cell through tryMove,
 * canStep and isOpenCell. Those read cell types from the level grid and skip the cell just left.
 * render() draws the subclass, a health bar once the unit is hurt, and an effect sprite chosen by
 * concrete class. Health is kept in fixed point, shifted left 14 bits, and applyDamage and kill
 * lower it.
 */
package app.unit;

import com.appon.TowerDefender.Utility.Board;
import com.appon.TowerDefender.Utility.Dice;
import sprite.ImageSet;
import sprite.Sprite;
import javax.microedition.lcdui.Graphics;
import level.Entity;
import level.Level;
import enemies.Flyer;
import enemies.Glider;
import enemies.Runner;
import enemies.Tank;

public abstract class MapUnit implements Entity {
    // whether the effect sprite is drawn over the unit
    private boolean effectVisible = false;
    // time of the first render (ms)
    private long startTime;
    /** cooldown, counted down once per tick */
    protected int cooldown = 100;
    /**
     * Returned by getLevel(); Walker sets it to 5.
     */
    protected int range = 2;
    // sprites for drawing
    protected ImageSet sprites;
    protected ImageSet shadowSprites;
    // animation sprites
    protected Sprite idleAnim;
    protected Sprite moveAnim;
    private Sprite overlayEffect;
    private Sprite hitEffect;
    protected Sprite deathAnim;
    protected Sprite hitAnim;
    // last two cells (for backtracking logic)
    private int cellY = -1;
    private int cellX = -1;
    private int prevCellY = -1;
    private int prevCellX = -1;
    /**
     * -1 until the first step; 1 and 2 decrease and increase gridX, 3 and 4 decrease and increase
     * gridY, as tryMove applies them.
     */
    protected int direction = -1;
    /**
     * Column index checked against Board.mapColumns; updatePixelPos turns it into the pixel
     * targetY, while gridY becomes targetX.
     */
    private int gridX = 0;
    private int gridY = 0;
    // pixel position on the map
    protected int x = 0;
    protected int y = 0;
    // target pixel position (we step toward this)
    private int targetX = 0;
    private int targetY = 0;
    // unit type constant
    protected int kind = 0;
    // set once the unit has stepped onto an entrance cell
    private boolean pendingMove = false;
    private boolean finished = false;
    // how many pixels to step each tick
    protected int moveSpeed = 5;
    private int rank = 1;
    private int tag = -1;
    // maximum hit-points
    private int maxHealth = 0;
    // current hit-points (stored <<14 for fixed-point)
    private int health = maxHealth;
    /**
     * Supplies the grid whose cellAt(gridY, gridX, 2) values steer every movement choice.
     */
    private Level map;
    // cell type currently followed, and the one followed before switching to 31
    private int pathType = 0;
    /**
     * Stays -1 until the unit first switches to type 31; the type-31 branch restores pathType from
     * it only when it is not -1.
     */
    private int prevPathType = -1;

    public MapUnit(int maxHealth, ImageSet sprites, ImageSet shadowSprites, ImageSet effectSet, Level map) {
        this.maxHealth = maxHealth;
        this.sprites = sprites;
        this.shadowSprites = shadowSprites;
        this.overlayEffect = new Sprite(effectSet, 4);
        this.hitEffect = new Sprite(effectSet, 6);
        this.map = map;
        // Stored in 14-bit fixed point, so 1000 hit-points become 1000 << 14 = 16384000.
        this.health = maxHealth << 14; // full health
    }

    // remember where we just were before stepping
    private void recordStep(int newX, int newY, int newDirection) {
        prevCellY = this.cellY;
        prevCellX = this.cellX;
        this.cellY = newY;
        this.cellX = newX;
    }

    public abstract void draw(Graphics g);

    public abstract void update();

    /**
     * cooldown drops by one per tick but stops at 1: from 100 it reaches 1 after 99 ticks and then
     * stays; the count happens before the subclass update() runs.
     */
    public final void advance() {
        if (cooldown > 1) {
            --cooldown;
        }
        update();
    }

    public final void render(Graphics g) {
        if (isActive()) {
            draw(g);
            // The bar appears only for a living unit below full health: a red 24-pixel background
            // and a green part (health>>14)*25/maxHealth - 1 wide; at 500 of 1000 hit-points that
            // is 12 - 1 = 11 pixels.
            if (health != maxHealth << 14 && hasHealth()) {
                // Placed above the sprite using the size of frame 12 of the main image set, and
                // moved into screen space by subtracting Board.offset.
                int x1 = x - (sprites.getFrameWidth(12) >> 1) - Board.offset.x + 1;
                int y1 = y - (sprites.getFrameHeight(12) >> 1) - Board.offset.y - 4;
                g.setColor(16711680);
                g.fillRect(x1, y1, 24, 3);
                int healthWidth = (health >> 14) * 25 / maxHealth;
                g.setColor(65280);
                g.fillRect(x1, y1, healthWidth - 1, 3);
            }
        }
        // Drawn even when isActive is false; the sprite depends on the concrete class, other
        // classes draw nothing, and it is lifted by half of getHeight().
        if (effectVisible) {
            if ((this instanceof Walker) || (this instanceof Runner)) {
                overlayEffect.draw(g, x - Board.offset.x, y - Board.offset.y - (getHeight() >> 1), 0, true);
            } else if ((this instanceof Flyer) || (this instanceof Glider) || (this instanceof Tank)) {
                hitEffect.draw(g, x - Board.offset.x, y - Board.offset.y - (getHeight() >> 1), 0, true);
            }
        }
        // Stamped once, on the first render call, after drawing.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    // Entity interface
    public final int getY() { return y; }
    public final int getX() { return x; }
    public int getTopY() { return y; }
    public int getWidth() { return 40; }
    public int getHeight() { return 40; }

    /**
     * Base rule only; a subclass may keep a dead unit active, as Walker does while its death
     * sprite plays.
     */
    public boolean isActive() {
        return health > 0;
    }

    /**
     * Sets health to -1 whatever amount is passed, so hasHealth and the base isActive turn false.
     */
    public final void kill(int amount) {
        health = -1;
    }

    // getters/setters…
    public final int getLevel() { return range; }
    public final int getCooldown() { return cooldown; }
    public final int getKind() { return kind; }

    // moves toward the target cell; on arrival picks the next cell to walk to
    public final void stepMove() {
        // direction -1 counts as arrived so the first-cell search runs. Otherwise the unit moves
        // moveSpeed pixels and snaps onto the target once two more steps would pass it: moving in
        // direction 4 with x 115, target 120 and speed 5, 115 + 10 > 120, so x becomes 120.
        // Sitting on the target keeps arrived true every tick.
        boolean arrived = direction == -1;
        if (!arrived) {
            switch (direction) {
                case 1:
                    arrived = y - 2 * moveSpeed < targetY;
                    y = arrived ? targetY : y - moveSpeed;
                    break;
                case 2:
                    arrived = y + 2 * moveSpeed > targetY;
                    y = arrived ? targetY : y + moveSpeed;
                    break;
                case 3:
                    arrived = x - 2 * moveSpeed < targetX;
                    x = arrived ? targetX : x - moveSpeed;
                    break;
                case 4:
                    arrived = x + 2 * moveSpeed > targetX;
                    x = arrived ? targetX : x + moveSpeed;
                    break;
            }
        }
        if (arrived) {
            if (direction == -1) {
                boolean moved = false;
                // For the first step, the unit tries types 23 then 24, first toward direction 1
                // and then 4. pathType ends as the type that worked, or 24 if none did. If none
                // did, direction stays -1 and the search repeats next tick.
                moved = tryMove(1, 23);
                pathType = 23;
                if (!moved) {
                    moved = tryMove(1, 24);
                    pathType = 24;
                }
                if (!moved) {
                    moved = tryMove(4, 23);
                    pathType = 23;
                }
                if (!moved) {
                    moved = tryMove(4, 24);
                    pathType = 24;
                }
                return;
            }
            // Once pendingMove is set this block is skipped, so the unit only finishes sliding to
            // its target and picks no further cell; nothing here clears the flag.
            if (!pendingMove) {
                boolean moved;
                // Type 31 is left at the next arrival: pathType returns to the saved type, and if
                // neighbours of both type 23 and type 24 exist outside the current direction, a
                // Dice.roll(3) result of 1 takes the 23 cell and any other result the 24 cell. If
                // either is missing, the unit does not move this tick and follows the restored
                // type next tick. dir 0 in the loops always fails in canStep.
                if (this.pathType == 31) {
                    if (prevPathType != -1) {
                        this.pathType = this.prevPathType;
                    }
                    int left = -1;
                    int right = -1;
                    for (int dir = 0; dir <= 4; dir++) {
                        if (dir != this.direction && canStep(dir, 23)) {
                            left = dir;
                            break;
                        }
                    }
                    for (int dir = 0; dir <= 4; dir++) {
                        if (dir != this.direction && canStep(dir, 24)) {
                            right = dir;
                            break;
                        }
                    }
                    if (left != -1 && right != -1) {
                        int choice = Dice.roll(3);
                        if (choice == 1) {
                            this.pathType = 23;
                            tryMove(left, this.pathType);
                        } else {
                            this.pathType = 24;
                            tryMove(right, this.pathType);
                        }
                    }
                    return;
                }
                // Attempts run in this order: the current direction on pathType, any other
                // direction on pathType, direction 4 on type 31, then other directions on 31.
                // Switching to 31 saves the old type in prevPathType.
                moved = tryMove(direction, pathType);
                if (!moved) {
                    for (int dir = 1; dir <= 4; dir++) {
                        if (dir != direction && tryMove(dir, pathType)) {
                            moved = true;
                            break;
                        }
                    }
                }
                if (!moved) {
                    moved = tryMove(4, 31);
                    if (moved) {
                        this.prevPathType = this.pathType;
                        this.pathType = 31;
                    }
                }
                if (!moved) {
                    for (int dir = 1; dir <= 4; dir++) {
                        if (dir != this.direction && tryMove(dir, 31)) {
                            moved = true;
                            this.prevPathType = this.pathType;
                            this.pathType = 31;
                            break;
                        }
                    }
                }
                // With no walkable cell, a neighbouring type-26 cell is entered, checked at
                // gridY+1, gridX-1, gridX+1 and gridY-1 in that order; this step skips recordStep
                // and the visited-cell test and sets pendingMove.
                if (!moved) {
                    if (!isOutOfBounds(gridX, gridY + 1)
                            && 26 == map.getGrid().cellAt(gridY + 1, gridX, 2)) {
                        direction = 4;
                        ++gridY;
                        pendingMove = true;
                        updatePixelPos();
                        return;
                    }
                    if (!isOutOfBounds(gridX - 1, gridY)
                            && 26 == map.getGrid().cellAt(gridY, gridX - 1, 2)) {
                        --gridX;
                        pendingMove = true;
                        direction = 1;
                        updatePixelPos();
                        return;
                    }
                    if (!isOutOfBounds(gridX + 1, gridY)
                            && 26 == map.getGrid().cellAt(gridY, gridX + 1, 2)) {
                        ++gridX;
                        pendingMove = true;
                        direction = 2;
                        updatePixelPos();
                        return;
                    }
                    if (!isOutOfBounds(gridX, gridY - 1)
                            && 26 == map.getGrid().cellAt(gridY - 1, gridX, 2)) {
                        --gridY;
                        pendingMove = true;
                        direction = 3;
                        updatePixelPos();
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Moves one cell in the given direction if that cell has the given type.
     */
    private boolean tryMove(int dir, int cellType) {
        // Each case tests the neighbour with isOpenCell, records it as the newest visited cell,
        // moves the grid position, sets direction and a new pixel target; stepMove then slides
        // there over the next ticks. Any dir outside 1 to 4 returns false.
        switch (dir) {
            case 1:
                if (isOpenCell(gridX - 1, gridY, cellType)) {
                    recordStep(gridX - 1, gridY, direction);
                    gridX -= 1;
                    direction = 1;
                    updatePixelPos();
                    return true;
                }
                break;
            case 2:
                if (isOpenCell(gridX + 1, gridY, cellType)) {
                    recordStep(gridX + 1, gridY, direction);
                    gridX += 1;
                    direction = 2;
                    updatePixelPos();
                    return true;
                }
                break;
            case 3:
                if (isOpenCell(gridX, gridY - 1, cellType)) {
                    recordStep(gridX, gridY - 1, direction);
                    gridY -= 1;
                    direction = 3;
                    updatePixelPos();
                    return true;
                }
                break;
            case 4:
                if (isOpenCell(gridX, gridY + 1, cellType)) {
                    recordStep(gridX, gridY + 1, direction);
                    gridY += 1;
                    direction = 4;
                    updatePixelPos();
                    return true;
                }
                break;
        }
        return false;
    }

    /** Peek at whether tryMove(dir, cellType) would succeed (doesn’t move). */
    private boolean canStep(int dir, int cellType) {
        // Uses the same neighbour per direction as tryMove, so a true result means the matching
        // tryMove succeeds; dir 0 or any other value gives false.
        switch (dir) {
            case 1:
                return isOpenCell(gridX - 1, gridY, cellType);
            case 2:
                return isOpenCell(gridX + 1, gridY, cellType);
            case 3:
                return isOpenCell(gridX, gridY - 1, cellType);
            case 4:
                return isOpenCell(gridX, gridY + 1, cellType);
        }
        return false;
    }

    // a cell of the given type inside the map that is not one of the last two cells visited
    private boolean isOpenCell(int x, int y, int cellVal) {
        if (isOutOfBounds(x, y)) {
            return false;
        }
        // A cell matching either remembered cell is refused even when its type fits.
        if (cellVal == map.getGrid().cellAt(y, x, 2)
                && !(prevCellY == y && prevCellX == x)
                && !(cellY == y && cellX == x)) {
            return true;
        }
        return false;
    }

    private static boolean isOutOfBounds(int x, int y) {
        // x is a column tested against Board.mapColumns and y a row tested against Board.mapRows.
        return x < 0 || y < 0 || y >= Board.mapRows || x >= Board.mapColumns;
    }

    /**
     * The mapping is crossed: the column index gridX sets the vertical target and the row index
     * gridY the horizontal one; with both offsets 30, gridX 3 and gridY 2 give targetX 60 and
     * targetY 90.
     */
    private void updatePixelPos() {
        targetX = gridY * Board.offsetPerRow;
        targetY = gridX * Board.offsetPerColumn;
    }

    // getters and setters for internal fields
    public final int getMoveSpeed() { return moveSpeed; }
    public final void setMoveSpeed(int moveSpeed) { this.moveSpeed = moveSpeed; }
    public final int getRank() { return rank; }
    public final void setTag(int tag) { this.tag = tag; }
    public final int getTag() { return tag; }
    public final int getGridX() { return gridX; }
    public final int getGridY() { return gridY; }
    public final void setGridX(int gridX) { this.gridX = gridX; }
    public final void setGridY(int gridY) { this.gridY = gridY; }
    public final void setX(int x) { this.x = x; }
    public final int getPixelX() { return x; }
    public final void setTargetX(int tX) { this.targetX = tX; }
    public final int getTargetX() { return targetX; }
    public final int getTargetY() { return targetY; }
    public final void setY(int y) { this.y = y; }
    public final int getPixelY() { return y; }
    public final void setTargetY(int tY) { this.targetY = tY; }
    /**
     * True once stepMove has entered a type-26 cell; from then on it chooses no further cells.
     */
    public final boolean isPendingMove() { return pendingMove; }
    public final void setEffectVisible(boolean visible) { this.effectVisible = visible; }
    public final boolean isEffectVisible() { return effectVisible; }
    /**
     * damage is in the same fixed point as health, so 16384 (1 << 14) removes one displayed
     * hit-point; -1 sets health to 0, which makes hasHealth false.
     */
    public final void applyDamage(int damage) {
        if (damage == -1) {
            this.health = 0;
        } else {
            this.health -= damage;
        }
    }
    public final boolean hasHealth() { return health > 0; }
}
