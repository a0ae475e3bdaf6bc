/*
 * Singleton double-press check; its one field keeps the time of the pending first press.
 */
package com.syrifen.liblibrary.ui;

import com.syrifen.liblibrary.utils.ToastUtils;

/**
 * Press back twice to leave.
 */
public class AppManager {

    private static final long EXIT_INTERVAL = 2000;
    private static final AppManager INSTANCE = new AppManager();
    private long lastBackTime;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * True on a second press within two seconds; otherwise toasts the hint and is false.
     */
    public boolean confirmExit() {
        long now = System.currentTimeMillis();
        // 0 means no pending press; presses at 10000 and 11500 ms differ by 1500, under 2000, so
        // the second returns true, while a gap of 2000 or more starts over.
        if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        ToastUtils.show("再按一次退出");
        return false;
    }
}
