/*
 * Tests the text-recognition screen reached from home rows 2 and 3, reusing the helpers in
 * Cut9ImageActivityTest. The album row takes a picked test image, shows a loading dialog while
 * recognising, and fills et_msg with the text. That text can then be copied to the clipboard or
 * shared through a chooser, and a blank picture only produces a toast. The camera row, once CAMERA
 * is granted, launches the picker with its TAKE extra set.
 */
package com.cyvavia.laichen.ui.activity.ot;

import static com.cyvavia.laichen.ui.activity.ot.Cut9ImageActivityTest.idleUntil;
import static com.cyvavia.laichen.ui.activity.ot.Cut9ImageActivityTest.next;
import static com.cyvavia.laichen.ui.activity.ot.Cut9ImageActivityTest.openRow;
import static com.cyvavia.laichen.ui.activity.ot.Cut9ImageActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.cyvavia.laichen.R;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OcrTxtActivityTest {

    /**
     * Checks that the loading dialog is up right after the pick, then waits until it hides. The
     * wait sleeps between idles, so recognition work off the main thread can finish and post back.
     */
    private static void recognise(OcrTxtActivity screen, String path) throws Exception {
        screen.findViewById(R.id.ll_action).performClick();
        pick(screen, path);
        assertTrue(screen.getLoading().isShowing());
        idleUntil(() -> !screen.getLoading().isShowing());
    }

    @Test
    public void albumPictureIsRecognisedThenCopiedAndShared() throws Exception {
        OcrTxtActivity screen = openRow(3, OcrTxtActivity.class);
        // ocr.png comes from the test resources and is expected to read as two lines of text.
        recognise(screen, new File(getClass().getResource("/ocr.png").toURI()).getPath());
        String text = ((TextView) screen.findViewById(R.id.et_msg)).getText().toString();
        assertEquals("识别文字\nABC 123", text);
        // The camera strip is hidden when the screen is opened from the album row.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_camera).getVisibility());

        screen.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_share).performClick();
        // Sharing wraps an ACTION_SEND intent, carrying the text in EXTRA_TEXT, inside an
        // ACTION_CHOOSER intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        // A 200x100 all-white picture has nothing to read, so recognition should end with the
        // no-text toast.
        Bitmap blank = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        File file = new File(screen.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        recognise(screen, file.getPath());
        assertEquals("未解析到文字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraRowOpensThePickerOnTheCameraOnceGranted() {
        // The permission is granted before the screen opens, so the click goes straight to the
        // picker. next() would skip a permission request in any case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OcrTxtActivity screen = openRow(2, OcrTxtActivity.class);
        screen.findViewById(R.id.ll_action).performClick();
        assertTrue(next(screen, ImageGridActivity.class).getBooleanExtra("TAKE", false));
    }
}
