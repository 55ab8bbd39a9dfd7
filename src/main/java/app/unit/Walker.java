/*
 * Concrete walking unit with 1000 hit-points whose update() only calls stepMove; it draws a shadow
 * frame chosen by direction and, after death, a death sprite that keeps the unit active until it
 * finishes.
 */
package app.unit;

import com.appon.TowerDefender.Utility.Board;
import sprite.ImageSet;
import sprite.Sprite;
import javax.microedition.lcdui.Graphics;
import level.Level;

public final class Walker extends MapUnit {
    private Sprite sprite;

    public Walker(ImageSet sprites, ImageSet shadowSprites,ImageSet effectSet, Level map) {
        super(1000, sprites, shadowSprites, effectSet,map);
        kind = 3;
        cooldown = 250;
        range = 5;
        // The death animation is taken from index 3 of the same effect set MapUnit uses for its
        // effect sprites.
        sprite = new Sprite(effectSet, 3);
        moveSpeed = Board.walkerSpeed;
    }

    @Override
    public final void draw(Graphics g) {
        if (! hasHealth()) {
            this.sprite.draw(g, x - Board.offset.x, y - Board.offset.y, 0, false);
            
            
        } else  if(4==this.direction) {
            this.shadowSprites.draw(g, 4, x - Board.offset.x, y - Board.offset.y, 0);
        } else if(1==this.direction){
            this.shadowSprites.draw(g, 5, x - Board.offset.x, y - Board.offset.y, 0);
        }else if(2==this.direction){
            this.shadowSprites.draw(g, 6, x - Board.offset.x, y - Board.offset.y, 0);
        }else{
            this.shadowSprites.draw(g, 4, x - Board.offset.x, y - Board.offset.y, 1);
        }
    }

    @Override
    public final void update() {
        stepMove();
    }

    @Override
    public final boolean isActive() {
        // A unit without health stays active until the death sprite finishes, so render keeps
        // calling draw to play it; the health bar stays hidden because hasHealth is false.
        if (! hasHealth() && sprite.isFinished()) {
            return false;
        }
        return true;
    }

    @Override
    public final int getWidth() {
    	 // Frame 4 gives the size for direction 4 and frame 6 for 1 and 2; other directions return
    	 // 40.
    	 if(4==this.direction) {
         	return shadowSprites.getFrameWidth(4);
         } else if(1==this.direction ||  2==this.direction){
         	return shadowSprites.getFrameWidth(6);
         } 
         return 40;
    }

    @Override
    public final int getHeight() {
    	 // render uses half of this height to lift the effect sprite above the unit.
    	 if(4==this.direction) {
         	return shadowSprites.getFrameHeight(4);
         } else if(1==this.direction ||  2==this.direction){
         	return shadowSprites.getFrameHeight(6);
         } 
       return 40;
    }
}
