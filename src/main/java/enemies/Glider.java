/*
 * A Glider is a MapUnit built with 400 as its first constructor argument, kind 5 and moveSpeed 4.
 * It draws sheet frame 5 centred at its position minus Board's scroll, and each update calls
 * stepMove once.
 */
package enemies;

import app.unit.MapUnit;
import com.appon.TowerDefender.Utility.Board;
import sprite.ImageSet;
import javax.microedition.lcdui.Graphics;
import level.Level;

public final class Glider extends MapUnit {

    public Glider(ImageSet sprites, ImageSet shadowSprites, ImageSet effectSet, Level map) {
        super(400, sprites, shadowSprites, effectSet, map);
        kind = 5;
        moveSpeed = 4;
    }

    public final void draw(Graphics g) {
        this.sprites.draw(g, kind, x - Board.offset.x, y - Board.offset.y, 0);
    }

    public final void update() {
        stepMove();
    }
}
