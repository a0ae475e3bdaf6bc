// Stand-in for the outside picture-slicer library (not served by any registry): shows a picture with its cutting grid.
package com.yalantis.ucrop.slicer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

public class SlicerView extends View {

    public SlicerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlicerNum(int num) {
    }

    /** Shows the picture and keeps the listener for the cut. */
    public void f(Uri uri, SlicerListener listener) {
    }

    /** Cuts the picture. */
    public void g() {
    }

    /** Stops a cut in progress. */
    public void d() {
    }
}
