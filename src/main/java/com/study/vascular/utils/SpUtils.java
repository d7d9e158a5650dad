package com.study.vascular.utils;

/**
 * 读取设置项，与PrefUtils共用同一个文件
 */
public final class SpUtils {
    private SpUtils() {
    }

    public static int getInt(String key, int defValue) {
        return PrefUtils.prefs().getInt(key, defValue);
    }
}
