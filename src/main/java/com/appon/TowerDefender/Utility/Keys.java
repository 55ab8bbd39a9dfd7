/*
 * Raw key codes that Utility compares for the left and right soft keys.
 */
package com.appon.TowerDefender.Utility;

public final class Keys {
    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;
}
