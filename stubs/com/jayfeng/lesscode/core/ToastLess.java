// Stand-in for the outside helper library lesscode (not served by any registry): a short toast.
package com.jayfeng.lesscode.core;

import android.widget.Toast;

public final class ToastLess {

    public static void show(CharSequence text) {
        Toast.makeText($.context, text, Toast.LENGTH_SHORT).show();
    }
}
