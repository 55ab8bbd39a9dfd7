/*
 * Plays sound effects through a lazily created singleton, building a new Player on every call; any
 * failure is swallowed, so nothing plays.
 */
package effects;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound effects: effect id plays /effect<id>.wav.
 */
public final class EffectManager {
    private static EffectManager instance;

    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    public final void play(int id) {
        try {
            // An id of 3 plays /effect3.wav.
            Player player = Manager.createPlayer(getClass().getResourceAsStream("/effect" + id + ".wav"), "audio/x-wav");
            player.start();
        } catch (Exception e) {
            // a device without sound plays nothing
        }
    }
}
