package enemies;

import app.unit.MapUnit;
import com.appon.TowerDefender.Utility.Board;
import sprite.ImageSet;
import javax.microedition.lcdui.Graphics;
import level.Level;

public final class Crawler extends MapUnit {

    public Crawler(ImageSet tds, ImageSet tds2, ImageSet effectSet, Level levelMaps) {
        super(500, tds, tds2, effectSet, levelMaps);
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
