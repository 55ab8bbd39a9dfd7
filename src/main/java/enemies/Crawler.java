/*
 * A Crawler is a MapUnit built with 500 as its first constructor argument, kind 1 and moveSpeed 3.
 * It draws the sheet frame numbered by its kind, centred on its position minus the view scroll,
 * and each update takes one stepMove.
 */
package enemies;

import app.unit.MapUnit;
import com.appon.TowerDefender.Utility.Board;
import sprite.ImageSet;
import javax.microedition.lcdui.Graphics;
import level.Level;

public final class Crawler extends MapUnit {

    public Crawler(ImageSet sprites, ImageSet shadowSprites, ImageSet effectSet, Level map) {
        super(500, sprites, shadowSprites, effectSet, map);
        kind = 1;
        moveSpeed = 3;
    }

    public final void draw(Graphics g) {
        this.sprites.draw(g, kind, x - Board.offset.x, y - Board.offset.y, 0);
    }

    public final void update() {
        stepMove();
    }
}
