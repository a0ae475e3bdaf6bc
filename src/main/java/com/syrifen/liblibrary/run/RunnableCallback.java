/*
 * Two-step work contract driven by RunnableAsync; the result, null included, is passed through
 * unchanged.
 */
package com.syrifen.liblibrary.run;

public interface RunnableCallback<T> {

    /** Runs on the worker thread. */
    T doInBackground();

    /** Runs on the main thread with doInBackground's result. */
    void onComplete(T t);
}
