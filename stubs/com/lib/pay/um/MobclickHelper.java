// Stand-in for the analytics service: a plain stand-in that records its setup and sends nothing.
package com.lib.pay.um;

import android.content.Context;
import android.util.Log;

public class MobclickHelper {

    /** Analytics pre-init. */
    public static void preInit(Context context) {
        Log.d("MobclickHelper", "preInit");
    }

    /** Analytics init. */
    public static void init(Context context) {
        Log.d("MobclickHelper", "init");
    }
}
