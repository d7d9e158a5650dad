/*
 * All preferences live in the private file "vascular". Booleans and longs are stored directly, and
 * other objects as Gson JSON strings.
 */
package com.study.vascular.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.study.vascular.base.BaseApplication;

import java.lang.reflect.Type;

/**
 * 应用的SharedPreferences，对象以JSON保存
 */
public final class PrefUtils {
    private static final Gson GSON = new Gson();

    private PrefUtils() {
    }

    /**
     * Package-private so that SpUtils reads the same file.
     */
    static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("vascular", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a get that follows already
        // sees the value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static <T> T getObject(String key, Type type) {
        // A missing key passes null to Gson, which returns null rather than throwing.
        return GSON.fromJson(prefs().getString(key, null), type);
    }

    public static void putObject(String key, Object value) {
        prefs().edit().putString(key, GSON.toJson(value)).apply();
    }
}
