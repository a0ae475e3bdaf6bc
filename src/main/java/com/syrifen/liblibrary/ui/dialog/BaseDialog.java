/*
 * Template dialog: the constructor removes the title bar, sets the @BindLayout content if there is
 * one and then calls the abstract init, where subclasses find their views. setCenter resizes the
 * window relative to the screen width.
 */
package com.syrifen.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syrifen.liblibrary.anotate.BindLayout;

/**
 * A dialog showing the layout of its @BindLayout; init() runs once the layout is set.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        if (bindLayout != null) {
            setContentView(bindLayout.value());
        }
        // Runs from the super constructor, before subclass field initializers and constructor
        // bodies, so init cannot rely on them.
        init();
    }

    protected abstract void init();

    /** Centres the dialog at the given share of the screen's width. */
    protected void setCenter(float widthRatio) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A fraction of the screen's pixel width, e.g. 0.8 on a 1080-pixel screen gives 864; the
        // height is left unchanged.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        window.setAttributes(params);
    }
}
