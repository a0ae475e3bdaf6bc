package me.alnerix.imaging;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A small message dialog, set up by chained calls and shown by display.
 */
public class BaseDia {
    private final AlertDialog dialog;

    public interface ClickCallback {
        void onClick(BaseDia dia);
    }

    public BaseDia(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public BaseDia cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDia title(String title) {
        dialog.setTitle(title);
        return this;
    }

    public BaseDia message(String message) {
        dialog.setMessage(message);
        return this;
    }

    /**
     * which is the button's place, as DialogInterface names it (BUTTON_POSITIVE is -1).
     */
    public BaseDia button(String text, int which, final ClickCallback callback) {
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (callback != null) {
                    callback.onClick(BaseDia.this);
                }
            }
        });
        return this;
    }

    public BaseDia display() {
        dialog.show();
        return this;
    }

    public void close() {
        dialog.dismiss();
    }
}
