package com.appon.TowerDefender.Utility;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * One image of the class path, made on load() and dropped on unload().
 */
public final class ImageHolder {
    private String path;
    private Image image;

    public ImageHolder(String path) {
        this.path = path;
    }

    public final void load() {
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void unload() {
        image = null;
    }

    public final Image getImage() {
        return image;
    }
}
