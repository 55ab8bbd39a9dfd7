/*
 * Small shared helpers: percentage scaling, reading and writing the first record of a named record
 * store, a half-open rectangle test, and key tests that accept either a game action or the
 * matching keypad digit.
 */
package com.appon.TowerDefender.Utility;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Utility {
    public static int adjustByPercent(int value, int percent) {
        // Integer arithmetic truncates toward zero: (200, -15) gives 200 - 30 = 170, and (7, 10)
        // gives 7 + 0 = 7.
        return value + value * percent / 100;
    }

    /** The first record of the store, or null when there is none. */
    public static byte[] loadRecord(String name) {
        try {
            // Opens without creating, so a store that does not exist raises a RecordStoreException
            // and the method returns null.
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = null;
            if (store.getNumRecords() > 0) {
                // Record id 1 is the first record ever added to a store.
                data = store.getRecord(1);
            }
            store.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    /** Writes the first record of the store, creating the store when needed. */
    public static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                // Overwrites record 1 when the store has any record; otherwise the add creates it.
                // A failure is printed and not reported to the caller.
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static boolean isInRect(int x, int y, int w, int h, int px, int py) {
        // The right and bottom edges are excluded: with x 10 and w 5, px 10..14 is inside and 15
        // is not.
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static boolean isUpKey(int keyCode, int gameAction) {
        // The up, down, left, right and fire tests each accept either the game action or keypad 2,
        // 8, 4, 6 or 5.
        return gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2;
    }

    public static boolean isDownKey(int keyCode, int gameAction) {
        return gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8;
    }

    public static boolean isLeftKey(int keyCode, int gameAction) {
        return gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4;
    }

    public static boolean isRightKey(int keyCode, int gameAction) {
        return gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6;
    }

    public static boolean isFireKey(int keyCode, int gameAction) {
        return gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5;
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == Keys.LEFT_SOFT_KEY;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == Keys.RIGHT_SOFT_KEY;
    }
}
