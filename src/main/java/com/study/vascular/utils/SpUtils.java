/*
 * Reads ints from the same preferences file that PrefUtils uses.
 */
package com.study.vascular.utils;

public final class SpUtils {
    private SpUtils() {
    }

    public static int getInt(String key, int defValue) {
        return PrefUtils.prefs().getInt(key, defValue);
    }
}
