/*
 * A Tank is a MapUnit built with 3000 as its first constructor argument, kind 6 and moveSpeed 2.
 * It draws sheet frame 6 centred at its position minus Board's scroll, and each update calls
 * stepMove once.
 */
package enemies;

import app.unit.MapUnit;
import com.appon.TowerDefender.Utility.Board;
import sprite.ImageSet;
import javax.microedition.lcdui.Graphics;
import level.Level;

public final class Tank extends MapUnit {

    public Tank(ImageSet sprites, ImageSet shadowSprites, ImageSet effectSet, Level map) {
        super(3000, sprites, shadowSprites, effectSet, map);
        kind = 6;
        moveSpeed = 2;
    }

    public final void draw(Graphics g) {
        this.sprites.draw(g, kind, x - Board.offset.x, y - Board.offset.y, 0);
    }

    public final void update() {
        stepMove();
    }
}
