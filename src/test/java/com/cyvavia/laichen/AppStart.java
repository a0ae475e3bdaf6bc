/*
 * Robolectric tests that start the app the way a launcher does and follow the first-launch consent
 * flow. launch resolves the single MAIN/LAUNCHER activity and runs it from create to visible;
 * texts flattens a view tree into its visible text, which the other test classes also use to check
 * screens. Both tests depend on SpHelper's stored first-launch flag and on ShadowDialog's record
 * of the latest dialog, which is why the second test resets that record before launching again.
 */
package com.cyvavia.laichen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvavia.laichen.helper.SpHelper;
import com.cyvavia.laichen.ui.App;
import com.cyvavia.laichen.ui.activity.MainActivity;
import com.login.acticity.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Starts the app as a phone's launcher does: the MAIN/LAUNCHER activity from the manifest, first
 * launch, consent, the main screen. The README's start command runs it and it prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The launcher activity, resolved from the manifest through the App's package manager. */
    public static Activity launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Fails unless exactly one activity declares the launcher filter.
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the manifest entry is not an Activity.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the intent explicit while it keeps the MAIN action and LAUNCHER
        // category the activity may read.
        return Robolectric.buildActivity(cls, intent.setClassName(app, cls.getName())).setup().get();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Depth first in child order, one line per visible, non-empty TextView; visibility is
        // checked on the TextView alone, so one inside a hidden parent is still listed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void firstLaunchShowsConsentThenMain() throws Exception {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String consent = texts(dialog.getWindow().getDecorView());
        System.out.println("== Privacy dialog ==\n" + consent);
        assertTrue(consent.contains("通讯录权限(获取通讯录信息，用于选择发送短信的人)"));
        assertTrue(consent.contains("《用户协议》") && consent.contains("《第三方信息共享清单》"));

        TextView content = dialog.findViewById(R.id.tv_privacy_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Index 1 must be the span that opens the privacy page checked below.
        assertEquals(4, links.length);
        links[1].onClick(content);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:android_asset/yszc.html", page.getStringExtra("key_url"));
        assertEquals("隐私政策", page.getStringExtra("key_title"));

        dialog.findViewById(R.id.tv_privacy_agree).performClick();
        // Runs the work the agree handler posted to the main thread before checking its effects.
        ShadowLooper.idleMainLooper();
        assertFalse(SpHelper.isFirst());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the splash actually started.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        String screen = texts(main.getWindow().getDecorView());
        System.out.println("== Main screen ==\n" + screen);
        assertTrue(screen.contains("高效短信") && screen.contains("首页") && screen.contains("我的"));
    }

    @Test
    public void refusingClosesAndLaterLaunchSkipsDialog() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_refuse).performClick();
        assertTrue(splash.isFinishing());
        // Refusing finishes without starting anything and leaves the first-launch flag set.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(SpHelper.isFirst());

        SpHelper.setNotFirst();
        // Clears the recorded dialog, so a null latest dialog proves the second launch showed
        // none.
        ShadowDialog.reset();
        Activity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
