/*
 * Builds a plain-text send intent and starts it through the system chooser, so the user picks the
 * target app on every share.
 */
package com.lib.pay;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /** Opens the system share sheet with the text. */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
