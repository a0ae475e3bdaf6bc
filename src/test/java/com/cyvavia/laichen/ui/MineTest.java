/*
 * Walks the rows of the second tab's list in one test: row 0 shows a KfShowDialog, row 1 opens the
 * permission manager, rows 2 to 5 open H5Activity with an asset page and title, and row 6 opens
 * AboutActivity. Each started intent is taken with getNextStartedActivity, which hands each one
 * back once, so the checks must follow the click order.
 */
package com.cyvavia.laichen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.cyvavia.laichen.AppStart;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.helper.SpHelper;
import com.cyvavia.laichen.ui.activity.MainActivity;
import com.cyvavia.laichen.ui.activity.dialog.KfShowDialog;
import com.cyvavia.laichen.ui.activity.ot.MinePermissionManagerActivity;
import com.login.acticity.AboutActivity;
import com.login.acticity.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineRowsOpenTheirScreens() throws Exception {
        // Clearing the first-launch flag first makes the splash skip the consent dialog and start
        // the main screen at once.
        SpHelper.setNotFirst();
        Activity splash = AppStart.launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.fl_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = main.findViewById(R.id.rv_mine);

        rows.getChildAt(0).performClick();
        Dialog kf = ShadowDialog.getLatestDialog();
        assertTrue(kf instanceof KfShowDialog && kf.isShowing());
        // Dismissed so it does not stay the latest dialog for later checks.
        kf.dismiss();

        rows.getChildAt(1).performClick();
        Intent permissions = shadowOf(main).getNextStartedActivity();
        assertEquals(MinePermissionManagerActivity.class.getName(), permissions.getComponent().getClassName());
        Activity manager = Robolectric.buildActivity(MinePermissionManagerActivity.class, permissions).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView managerRows = manager.findViewById(R.id.rv_permission);
        assertEquals(3, managerRows.getAdapter().getItemCount());
        // The third permission row opens the system's app-details settings for the app's own
        // package.
        managerRows.getChildAt(2).performClick();
        Intent settings = shadowOf(manager).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.cyvavia.laichen", settings.getDataString());

        // Title and asset base name for rows 2 to 5, in row order.
        String[][] pages = {{"用户协议", "yhxy"}, {"隐私政策", "yszc"}, {"儿童隐私保护声明", "ertong"}, {"第三方信息共享清单", "sanfang"}};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i + 2).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
            assertEquals("file:android_asset/" + pages[i][1] + ".html", page.getStringExtra("key_url"));
            assertEquals(pages[i][0], page.getStringExtra("key_title"));
            // Only the first page is built, to check that the WebView loaded the same URL and that
            // the title is on screen.
            if (i == 0) {
                Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
                assertEquals(page.getStringExtra("key_url"), shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl());
                assertTrue(AppStart.texts(h5.getWindow().getDecorView()).contains("用户协议"));
            }
        }

        rows.getChildAt(6).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen must show the version text given here.
        assertTrue(AppStart.texts(aboutScreen.getWindow().getDecorView()).contains("1.0.0"));
    }
}
