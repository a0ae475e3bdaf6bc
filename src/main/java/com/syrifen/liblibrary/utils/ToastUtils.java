package com.syrifen.liblibrary.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread.
 */
public class ToastUtils {

    public static void show(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(LibUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
