package com.appon.TowerDefender;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator once a test JVM; the tests then drive its ticks. */
public final class Emulator {
    public static void start(String jad) {
        if (TowerDefenderMidlet.getInstance() == null) {
            Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad,
                    "--resizableDevice", "240", "320", "com.appon.TowerDefender.TowerDefenderMidlet" });
            TowerDefenderMidlet.getInstance().pauseApp();
        }
    }

    /** The current screen as the canvas paints it. */
    public static Image paint() {
        Image image = Image.createImage(240, 320);
        ScreenManager.getInstance().paint(image.getGraphics());
        return image;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
