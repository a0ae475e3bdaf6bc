/*
 * Task run by InitProcess.start, which calls init on every task before any delayInit and passes
 * itself to both.
 */
package com.syrifen.liblibrary.init;

import android.content.Context;

/**
 * A startup task: init runs when the app starts its init, delayInit a moment later.
 */
public interface IInitProcess {
    void init(Context context, InitProcess process);

    void delayInit(Context context, InitProcess process);
}
