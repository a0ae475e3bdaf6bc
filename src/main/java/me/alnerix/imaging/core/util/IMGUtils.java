package me.alnerix.imaging.core.util;

public class IMGUtils {

    /**
     * The smallest power of two that is at least ratio, as BitmapFactory's inSampleSize wants.
     */
    public static int toSampleSize(int ratio) {
        int size = 1;
        while (size < ratio) {
            size <<= 1;
        }
        return size;
    }
}
