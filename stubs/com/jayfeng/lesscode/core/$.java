// Stand-in for the outside helper library lesscode (not served by any registry): keeps the
// application context that its other helpers use.
package com.jayfeng.lesscode.core;

import android.content.Context;

public final class $ {
    private static final $ INSTANCE = new $();
    static Context context;

    public static $ getInstance() {
        return INSTANCE;
    }

    public $ init(Context context) {
        $.context = context.getApplicationContext();
        return this;
    }
}
