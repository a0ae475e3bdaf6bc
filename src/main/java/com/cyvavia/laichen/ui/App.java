/*
 * Installs multidex support as soon as the base context is attached, then sets up the library and
 * creates its initializers in onCreate. Those initializers run only when startInit is called.
 */
package com.cyvavia.laichen.ui;

import android.app.Application;
import android.content.Context;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.utils.LibUtils;

public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BoostMultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LibUtils.init(this, false, false);
        InitProcess.getInstance().createInitializers();
    }

    public void startInit() {
        // SplashActivity calls this after the privacy dialog is accepted, or directly on any later
        // launch.
        InitProcess.getInstance().start();
    }
}
