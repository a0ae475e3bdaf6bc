// Stand-in for the outside image picker library (not served by any registry): keeps the settings
// the callers give, under the names they call, for ImageGridActivity to read.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    private static final ImagePicker INSTANCE = new ImagePicker();

    public ImageLoader imageLoader;
    /**
     * Never read in this stub, so crops are always rectangles, unlike the library, which can also
     * crop to a circle.
     */
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;
    public boolean multiMode = true;
    /**
     * Never read here, so no camera tile appears, unlike the library's grid, which puts one first.
     */
    public boolean showCamera;
    public boolean crop;
    public boolean saveRectangle;
    public boolean showOrigin;
    public int selectLimit = 9;
    public int focusWidth = 800;
    public int focusHeight = 800;
    public int outPutX = 1000;
    public int outPutY = 1000;
    public String excludeType;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    /** Multi-select. */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Camera tile in the grid. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** Crop the chosen picture. */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Keep the crop rectangular when saving. */
    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    /** Most pictures that can be chosen. */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Crop focus width. */
    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    /** Crop focus height. */
    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    /** Crop output width. */
    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    /** Crop output height. */
    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    /** Picture type left out of the grid, such as "gif". */
    public void setExcludeType(String excludeType) {
        this.excludeType = excludeType;
    }

    /** Offer the original-size choice. */
    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }
}
