/*
 * Installs a default uncaught-exception handler that reports to the callback and then passes the
 * original throwable to the handler installed before, so earlier handlers still run.
 */
package com.syrifen.liblibrary.crash;

/**
 * Hands uncaught exceptions to the callback, then to the handler that was there before.
 */
public class LibCrashHelper {

    /**
     * Each further call wraps the handler once more, so the callback would run once per call for a
     * single crash.
     */
    public static void init(final LibCrashCallback callback) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                callback.onCrash(e instanceof Exception ? (Exception) e : new Exception(e));
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
