/*
 * Receives every uncaught throwable from LibCrashHelper, with throwables that are not Exceptions
 * wrapped in a new Exception.
 */
package com.syrifen.liblibrary.crash;

public interface LibCrashCallback {
    void onCrash(Exception e);
}
