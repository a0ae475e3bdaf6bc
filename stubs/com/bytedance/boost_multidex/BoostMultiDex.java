// Stand-in for the outside multidex loader: on this host every class is already on the class path.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {

    /**
     * install does nothing in this stub, unlike the library, which loads the app's secondary dex
     * files.
     */
    public static void install(Context context) {
    }
}
