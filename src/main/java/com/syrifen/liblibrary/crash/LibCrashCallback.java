package com.syrifen.liblibrary.crash;

public interface LibCrashCallback {
    void a(Exception e);
}
