package app.levelselect;

import com.appon.TowerDefender.TowerDefenderMidlet;

public final class DeviceSettings {
    /** True when the descriptor attribute Soft-Keys-Swapped is true. */
    public static boolean isSoftKeySwapped() {
        return "true".equals(TowerDefenderMidlet.getInstance().getAppProperty("Soft-Keys-Swapped"));
    }
}
