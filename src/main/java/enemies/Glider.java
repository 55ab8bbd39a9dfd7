package enemies;

import app.unit.MapUnit;
import com.appon.TowerDefender.Utility.Board;
import sprite.ImageSet;
import javax.microedition.lcdui.Graphics;
import level.Level;

public final class Glider extends MapUnit {

    public Glider(ImageSet tds, ImageSet tds2, ImageSet effectSet, Level levelMaps) {
        super(400, tds, tds2, effectSet, levelMaps);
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
