package com.syrifen.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner and an optional message.
 */
public class LibLoading extends Dialog {

    private final TextView messageView;

    public LibLoading(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void show(String message) {
        messageView.setText(message == null ? "加载中..." : message);
        if (!isShowing()) {
            show();
        }
    }

    /** Hides the dialog, then runs after when it is given. */
    public void dismiss(Runnable after) {
        if (isShowing()) {
            dismiss();
        }
        if (after != null) {
            after.run();
        }
    }
}
