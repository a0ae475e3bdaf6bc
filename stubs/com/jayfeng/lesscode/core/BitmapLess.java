// Stand-in for the outside helper library lesscode (not served by any registry): writes a bitmap
// to a file.
package com.jayfeng.lesscode.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapLess {

    /** False when the file could not be written. */
    public static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
