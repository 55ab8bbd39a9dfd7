package sprite;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet: one image cut into equal frames, numbered left to right, top to bottom.
 */
public final class ImageSet {
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public ImageSet(String path, int frameWidth, int frameHeight) {
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public final int getFrameWidth(int frame) {
        return frameWidth;
    }

    public final int getFrameHeight(int frame) {
        return frameHeight;
    }

    /** Frames in one row of the sheet. */
    public final int getColumns() {
        return image.getWidth() / frameWidth;
    }

    /** Draws the frame centred on (x, y); transform 1 mirrors it. */
    public final void draw(Graphics g, int frame, int x, int y, int transform) {
        int columns = getColumns();
        g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight, frameWidth, frameHeight,
                transform == 1 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE,
                x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
