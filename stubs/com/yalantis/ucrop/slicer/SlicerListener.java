// Stand-in for the outside picture-slicer library (not served by any registry): how a cut reports back.
package com.yalantis.ucrop.slicer;

import java.util.List;

public interface SlicerListener {

    /** The cut failed. */
    void onFailure(String error);

    /** The pieces' file paths, in reading order. */
    void onSuccess(List<String> bitmaps);
}
