/*
 * Connects the MIDlet lifecycle to ScreenManager. startApp copies the canvas size into Constants
 * and GameConstants, loads the background and shows the canvas. It moves to HOME only when no
 * screen is set yet, then starts the tick thread. pauseApp and destroyApp stop the thread; a later
 * startApp restarts it on the same screen. The static instance serves getAppProperty lookups and
 * refreshScreen.
 */
package com.appon.TowerDefender;

import com.appon.TowerDefender.Utility.Constants;
import com.appon.TowerDefender.Utility.GameConstants;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class TowerDefenderMidlet extends MIDlet {
    private static TowerDefenderMidlet instance;

    public TowerDefenderMidlet() {
        // Set on construction, so getInstance returns null before the platform creates the MIDlet.
        instance = this;
    }

    public static TowerDefenderMidlet getInstance() {
        return instance;
    }

    protected void startApp() {
        ScreenManager screen = ScreenManager.getInstance();
        Constants.WIDTH = GameConstants.screenWidth = screen.getWidth();
        Constants.HEIGHT = GameConstants.screenHeight = screen.getHeight();
        // Loaded before setScreen(HOME), because HOME's paint draws this image.
        Constants.BACKGROUND.load();
        Display.getDisplay(this).setCurrent(screen);
        if (screen.getScreen() == 0) {
            screen.setScreen(ScreenManager.HOME);
        }
        screen.start();
    }

    /** Stops the tick thread until startApp runs again. */
    protected void pauseApp() {
        ScreenManager.getInstance().stop();
    }

    protected void destroyApp(boolean unconditional) {
        ScreenManager.getInstance().stop();
    }

    /** Repaints the current screen. */
    public static void refreshScreen() {
        ScreenManager.getInstance().repaint();
    }
}
