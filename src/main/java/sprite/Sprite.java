package sprite;

import javax.microedition.lcdui.Graphics;

/**
 * An animation: row anim of a sheet, one frame a draw.
 */
public final class Sprite {
    private ImageSet set;
    private int firstFrame;
    private int frameCount;
    private int frame = 0;
    private boolean finished = false;

    public Sprite(ImageSet set, int anim) {
        this.set = set;
        this.frameCount = set.getColumns();
        this.firstFrame = anim * frameCount;
    }

    /** Draws the current frame centred and steps on; without loop it stops on the last frame. */
    public final void draw(Graphics g, int x, int y, int transform, boolean loop) {
        set.draw(g, firstFrame + frame, x, y, transform);
        if (frame < frameCount - 1) {
            frame++;
        } else if (loop) {
            frame = 0;
        } else {
            finished = true;
        }
    }

    public final boolean isFinished() {
        return finished;
    }
}
