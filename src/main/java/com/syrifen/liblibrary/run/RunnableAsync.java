/*
 * The result is held in a final local so the posted runnable can hand it over; if doInBackground
 * throws, the exception reaches the running thread and onComplete is never posted.
 */
package com.syrifen.liblibrary.run;

import com.syrifen.liblibrary.utils.HanderUtils;

/**
 * Runs doInBackground on the thread it is run on, then onComplete on the main thread.
 */
public class RunnableAsync<T> implements Runnable {

    private final RunnableCallback<T> callback;

    public RunnableAsync(RunnableCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final T result = callback.doInBackground();
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result);
            }
        });
    }
}
