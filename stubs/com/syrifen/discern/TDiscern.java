// Stand-in for the text-recognition engine, which is not to be had here.
package com.syrifen.discern;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.List;

public class TDiscern {

    public interface DiscernCallback {
        void a(boolean success, String msg, Bitmap bitmap, List<String> lines);
    }

    private static final TDiscern INSTANCE = new TDiscern();

    public static TDiscern getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void start() {
    }

    public void resume() {
    }

    public void discern(Bitmap bitmap, DiscernCallback callback) {
    }
}
