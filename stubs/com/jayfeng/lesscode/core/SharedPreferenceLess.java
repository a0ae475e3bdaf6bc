// Stand-in for the outside helper library lesscode (not served by any registry): booleans kept in
// the app's shared preferences.
package com.jayfeng.lesscode.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferenceLess {

    private static SharedPreferences preferences() {
        return $.context.getSharedPreferences("lesscode", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
