/*
 * A single full-screen canvas serves as the HOME, LEVEL_SELECT and GAME screens, chosen by the
 * screen field; paint, key and pointer handling all dispatch on it. start launches a thread that
 * calls tick and then repaint every 50 ms, until stop clears the thread field. setScreen, tick,
 * paint and the input handlers are synchronized on the canvas, so a screen change never
 * interleaves with a game tick or a paint. Entering LEVEL_SELECT builds a new LevelSelectScreen
 * and entering GAME starts a level; leaving LEVEL_SELECT unloads its static resources.
 */
package com.appon.TowerDefender;

import app.levelselect.LevelSelectScreen;

import com.appon.TowerDefender.Utility.Constants;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: the home screen, the level select and the game, and the thread that
 * ticks the game.
 */
public final class ScreenManager extends Canvas implements Runnable {
    public static final int HOME = 3;
    public static final int LEVEL_SELECT = 5;
    public static final int GAME = 7;

    private static ScreenManager instance;
    /**
     * 0 matches no screen, so paint draws nothing, and startApp uses it to tell a first start from
     * a resume.
     */
    private int screen = 0;
    private LevelSelectScreen levelSelect;
    /**
     * The tick thread keeps running only while this field refers to it.
     */
    private Thread thread;

    private ScreenManager() {
        // Full-screen mode makes the getWidth and getHeight that startApp reads cover the whole
        // display.
        setFullScreenMode(true);
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public final int getScreen() {
        return screen;
    }

    public final synchronized void setScreen(int id) {
        // The check uses the old screen value, so it runs before the field changes; switching from
        // LEVEL_SELECT to LEVEL_SELECT unloads and then reloads.
        if (screen == LEVEL_SELECT) {
            LevelSelectScreen.unload();
        }
        screen = id;
        if (id == LEVEL_SELECT) {
            levelSelect = new LevelSelectScreen("Select Level");
            levelSelect.load();
        } else if (id == GAME) {
            // This runs inside the synchronized method, so tick and paint never see a half-built
            // level.
            GameManager.getInstance().startLevel();
        }
        repaint();
    }

    public final void start() {
        // A second start does nothing while a thread exists; once stop has cleared the field,
        // start creates a new one.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /** Stops the tick thread and waits until it has ended. */
    public final void stop() {
        // Clearing the field makes run's loop test fail on its next pass; join then waits for that
        // pass to end.
        Thread running = thread;
        thread = null;
        if (running != null) {
            try {
                // An interrupt ends the wait early and is ignored.
                running.join();
            } catch (InterruptedException e) {
            }
        }
    }

    public final void run() {
        while (thread == Thread.currentThread()) {
            tick();
            repaint();
            try {
                // The 50 ms sleep comes on top of the time spent ticking and painting, so there
                // are at most 20 ticks per second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    public final synchronized void tick() {
        if (screen == GAME) {
            GameManager.getInstance().tick();
        }
    }

    protected final synchronized void paint(Graphics g) {
        if (screen == HOME) {
            g.drawImage(Constants.BACKGROUND.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
            Constants.TEXT_BLACK_FONT_FONT.setStyle(0);
            Constants.TEXT_BLACK_FONT_FONT.drawString(g, "Press any key", Constants.WIDTH >> 1, Constants.HEIGHT >> 1, Graphics.TOP | Graphics.HCENTER);
        } else if (screen == LEVEL_SELECT) {
            levelSelect.paint(g);
        } else if (screen == GAME) {
            GameManager.getInstance().paint(g);
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        if (screen == HOME) {
            setScreen(LEVEL_SELECT);
        } else if (screen == LEVEL_SELECT) {
            // Both the raw code and the game action are passed, so the Utility key tests can match
            // either one.
            levelSelect.handleNavigation(keyCode, getGameAction(keyCode));
        } else if (screen == GAME) {
            // Any key dismisses the new-enemy notice and lets ticks resume.
            GameManager.setHelpLock(0);
        }
        repaint();
    }

    protected final synchronized void pointerPressed(int x, int y) {
        if (screen == HOME) {
            setScreen(LEVEL_SELECT);
        } else if (screen == LEVEL_SELECT) {
            levelSelect.handlePointer(x, y);
        }
        repaint();
    }
}
