/*
 * Robolectric tests of the main screen: the two bottom tabs switch the pager between page 0 and
 * page 1 and swap which tab is selected, back needs two presses to finish, and each home row
 * starts its own screen.
 */
package com.cyvavia.laichen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.MainActivity;
import com.cyvavia.laichen.ui.activity.ot.Cut9ImageActivity;
import com.cyvavia.laichen.ui.activity.ot.OcrTxtActivity;
import com.cyvavia.laichen.ui.activity.ot.OtSmsSendActivity;
import com.syrifen.liblibrary.ui.widget.LibViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchPagesAndBackAsksTwice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LibViewPager pager = main.findViewById(R.id.vp_main);
        assertTrue(main.findViewById(R.id.fl_tab_main).isSelected());

        main.findViewById(R.id.fl_tab_my).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.fl_tab_my).isSelected());
        assertFalse(main.findViewById(R.id.fl_tab_main).isSelected());
        main.findViewById(R.id.fl_tab_main).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first back press only shows the toast and keeps the activity; the second, right
        // after it, finishes.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeRowsOpenTheirFeatures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the home list fill and lay out its rows, which getChildAt needs.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = main.findViewById(R.id.rv_home);
        assertEquals(4, rows.getAdapter().getItemCount());
        // getChildAt reads attached rows, so all four must be on screen. The last two rows open
        // the same screen and differ only by the "type" extra, i − 1, so row 2 sends 1 and row 3
        // sends 2.
        Class<?>[] screens = {OtSmsSendActivity.class, Cut9ImageActivity.class, OcrTxtActivity.class, OcrTxtActivity.class};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i >= 2) {
                assertEquals(i - 1, started.getIntExtra("type", 0));
            }
        }
    }
}
