package me.alnerix.imaging;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders, preference keys and picture helpers of the editor.
 */
public class Util {
    public static String basePath;
    /** Pictures saved for the sticker list. */
    public static String picDir;
    /** The edited pages, as JPEG. */
    public static String outputDir;
    public static final String doodleTipKey = "imaging_doodle_tip";
    public static final String mosaicTipKey = "imaging_mosaic_tip";
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    static {
        setBasePath(Environment.getExternalStorageDirectory().getPath() + File.separator + "imaging" + File.separator);
    }

    /**
     * Moves the editor's folders under the caller's folder, which ends with a separator.
     */
    public static void setBasePath(String path) {
        basePath = path;
        picDir = basePath + "pic" + File.separator;
        outputDir = basePath + "output" + File.separator;
    }

    /**
     * True when this click comes less than FAST_CLICK_MILLIS after the last one let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Turns the decoded picture upright as its EXIF orientation says; null when it could not be
     * decoded.
     */
    public static Bitmap prepareBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A picture is valid when its file decodes to a non-empty size.
     */
    public static boolean isValidImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Adds a copy of a saved JPEG to the gallery. A dateTaken of 0 means now.
     */
    public static void registerImage(Context context, String path, long dateTaken, double width, double height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.WIDTH, (int) width);
        values.put(MediaStore.Images.Media.HEIGHT, (int) height);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken > 0 ? dateTaken : System.currentTimeMillis());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(path); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
