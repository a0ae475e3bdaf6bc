// Stand-in for the outside picture-slicer library (not served by any registry): cuts a picture into files.
package com.yalantis.ucrop.slicer;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapSlicer {

    private static final BitmapSlicer INSTANCE = new BitmapSlicer();

    private final List<File> made = new ArrayList<>();

    public static BitmapSlicer getInstance() {
        return INSTANCE;
    }

    /** Columns of the grid for a count: 2 and 4 have two, 3, 6 and 9 have three. */
    static int columns(int num) {
        return num == 2 || num == 4 ? 2 : 3;
    }

    /** Side of the square cells taken from the middle of a width x height picture. */
    static int cell(int num, int width, int height) {
        int columns = columns(num);
        return Math.min(width / columns, height / Math.max(1, num / columns));
    }

    /** Cuts the middle of the picture into num square PNG files in dir, in reading order. */
    public List<String> slice(Bitmap bitmap, int num, File dir) throws IOException {
        int columns = columns(num);
        int rows = Math.max(1, num / columns);
        int cell = cell(num, bitmap.getWidth(), bitmap.getHeight());
        if (cell < 1) {
            throw new IOException("picture too small");
        }
        int left = (bitmap.getWidth() - columns * cell) / 2;
        int top = (bitmap.getHeight() - rows * cell) / 2;
        long stamp = System.currentTimeMillis();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < rows * columns; i++) {
            Bitmap piece = Bitmap.createBitmap(bitmap, left + i % columns * cell, top + i / columns * cell, cell, cell);
            File file = new File(dir, "slice_" + stamp + "_" + (i + 1) + ".png");
            synchronized (made) {
                made.add(file);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                piece.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Deletes the files this slicer made. */
    public void clear() {
        synchronized (made) {
            for (File file : made) {
                file.delete();
            }
            made.clear();
        }
    }
}
