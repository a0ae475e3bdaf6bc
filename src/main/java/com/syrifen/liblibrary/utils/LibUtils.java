package com.syrifen.liblibrary.utils;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the library.
 */
public class LibUtils {

    private static Application application;
    public static boolean debug;

    /**
     * Called first from Application.onCreate.
     */
    public static void init(Application app, boolean isDebug, boolean unused) {
        application = app;
        debug = isDebug;
    }

    public static Context getContext() {
        return application;
    }
}
