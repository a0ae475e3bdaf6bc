package com.syrifen.liblibrary.ui.widget.action;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrifen.liblibrary.R;

/**
 * The action bar: back, title and an optional right text.
 */
public class LibActionBar extends FrameLayout {

    public interface OnActionClickListener {
        void onBackClick();

        void onRightClick();
    }

    protected View actionLayout;
    protected TextView titleView;
    protected TextView rightView;
    private OnActionClickListener listener;

    public LibActionBar(Context context) {
        this(context, null);
    }

    public LibActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        actionLayout = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(actionLayout);
        titleView = actionLayout.findViewById(R.id.lib_action_title);
        rightView = actionLayout.findViewById(R.id.lib_action_right);
        actionLayout.findViewById(R.id.lib_action_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.lib_action_bar;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public void setActionTitle(String title) {
        titleView.setText(title);
    }

    public void setActionTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Shows the right text in the colour resource given. */
    public void setRightText(String text, int colorRes) {
        rightView.setText(text);
        rightView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        rightView.setVisibility(VISIBLE);
    }
}
