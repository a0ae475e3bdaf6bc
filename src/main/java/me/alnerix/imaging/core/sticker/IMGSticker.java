package me.alnerix.imaging.core.sticker;

import android.view.MotionEvent;

/**
 * Something stuck on a page. Copies on other pages share the index and follow the original's
 * touches through syncTouch and syncTouchEnd.
 */
public interface IMGSticker {

    int getIndex();

    void syncTouch(MotionEvent event);

    void syncTouchEnd(MotionEvent event);

    void remove();
}
