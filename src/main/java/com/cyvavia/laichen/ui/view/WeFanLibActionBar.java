/*
 * A LibActionBar that uses its own layout and background drawable. The shorter constructors pass
 * null attributes and a zero default style on to the three-argument one.
 */
package com.cyvavia.laichen.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syrifen.liblibrary.ui.widget.action.LibActionBar;
import com.cyvavia.laichen.R;

/**
 * 描述：{@link com.syrifen.liblibrary.ui.widget.action.LibActionBar}默认样式
 */
public class WeFanLibActionBar extends LibActionBar {

    public WeFanLibActionBar(Context context) {
        this(context, null);
    }

    public WeFanLibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeFanLibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // actionLayout is used right after the super constructor, so that constructor has set it
        // by this point.
        actionLayout.setBackgroundResource(R.drawable.bg_action_bar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_we_fan_action_bar;
    }

    /**
     * Calls that set the title color do nothing, so the title keeps the color its layout gives it.
     */
    @Override
    public void setActionTitleColor(int color) {
    }
}
