// Stand-in for the outside picture-slicer library (not served by any registry): cuts a picture into files.
package com.yalantis.ucrop.slicer;

public class BitmapSlicer {

    private static final BitmapSlicer INSTANCE = new BitmapSlicer();

    public static BitmapSlicer f() {
        return INSTANCE;
    }

    /** Deletes the files this slicer made. */
    public void c() {
    }
}
