/*
 * Static wrappers that open a private SharedPreferences file through the library context and read
 * or write one key; writes use apply, so memory is updated at once and disk asynchronously.
 */
package com.syrifen.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrifen.liblibrary.utils.LibUtils;

/**
 * Values in SharedPreferences under the given file name and key.
 */
public class SpUtil {

    /**
     * Needs LibUtils.getContext() to return a context, and looks the file up again on every call
     * rather than caching it.
     */
    private static SharedPreferences sp(String fileName) {
        return LibUtils.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        return sp(fileName).getBoolean(key, defValue);
    }

    public static String getString(String fileName, String key, String defValue) {
        return sp(fileName).getString(key, defValue);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        sp(fileName).edit().putBoolean(key, value).apply();
    }

    public static void putString(String fileName, String key, String value) {
        sp(fileName).edit().putString(key, value).apply();
    }
}
