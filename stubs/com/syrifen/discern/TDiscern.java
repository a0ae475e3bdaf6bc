// Stand-in for the text-recognition engine, which is not to be had here: hands the picture to
// Debian's `tesseract` command (packages tesseract-ocr, tesseract-ocr-chi-sim) and returns its lines.
package com.syrifen.discern;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TDiscern {

    public interface DiscernCallback {
        void onResult(boolean success, String msg, Bitmap bitmap, List<String> lines);
    }

    private static final TDiscern INSTANCE = new TDiscern();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;

    public static TDiscern getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The command needs nothing started. */
    public void start() {
    }

    /** The command keeps nothing to resume. */
    public void resume() {
    }

    /** Recognises the picture on another thread and answers on the main thread. */
    public void discern(final Bitmap bitmap, final DiscernCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String msg;
                List<String> lines = new ArrayList<>();
                File file = new File(application.getCacheDir(), "discern_" + System.nanoTime() + ".png");
                try {
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    Process process = new ProcessBuilder("tesseract", file.getAbsolutePath(), "stdout", "-l", "chi_sim+eng").start();
                    String text = read(process.getInputStream());
                    String error = read(process.getErrorStream());
                    success = process.waitFor() == 0;
                    msg = success ? text : error.trim();
                    for (String line : text.split("\n")) {
                        if (success && !line.trim().isEmpty()) {
                            lines.add(line.trim());
                        }
                    }
                } catch (Exception e) {
                    msg = String.valueOf(e.getMessage());
                } finally {
                    file.delete();
                }
                final boolean ok = success;
                final String message = msg;
                final List<String> result = lines;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(ok, message, bitmap, result);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }
}
