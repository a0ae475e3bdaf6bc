/*
 * Instantiated reflectively by InitProcess through a no-argument constructor; its dependencies are
 * created first, and create's return value is not used there.
 */
package com.syrifen.liblibrary.init.startup;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * A class named in the manifest's meta-data with the value {@link com.syrifen.liblibrary.init.InitProcess#STARTUP}.
 */
public interface Initializer<T> {
    @NonNull
    T create(@NonNull Context context);

    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();
}
