package com.appon.TowerDefender.Utility;

import app.unit.MapUnit;

public final class UnitHelper {
    private static int nextTag = 0;

    /** Gives each released unit the next tag. */
    public static void register(MapUnit unit) {
        unit.setTag(nextTag++);
    }
}
