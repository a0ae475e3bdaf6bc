// Stand-in for the outside image picker library (not served by any registry): only the crop styles the callers name.
package com.lzy.imagepicker.view;

/**
 * This is only a holder for the enum here, unlike the library, where CropImageView is an ImageView
 * that draws the crop box.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
