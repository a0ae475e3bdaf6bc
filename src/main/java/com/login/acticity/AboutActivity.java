/*
 * Fills the about screen from the running app's own package: the icon and label come from
 * ApplicationInfo and the version name from PackageInfo. The base activity has already inflated
 * the layout and added the action bar before initView runs.
 */
package com.login.acticity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.login.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;

/**
 * The app's icon, name and version.
 */
@BindAction(actionNead = true)
@BindLayout(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @Override
    protected void initView() {
        setActionTitle("关于");
        ApplicationInfo info = getApplicationInfo();
        ((ImageView) findViewById(R.id.iv_about_icon)).setImageResource(info.icon);
        ((TextView) findViewById(R.id.tv_about_name)).setText(info.loadLabel(getPackageManager()));
        // The lookup declares a checked exception; if it is thrown, only the stack trace is
        // printed and the version view keeps the layout's text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText("版本号：" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
