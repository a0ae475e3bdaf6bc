/*
 * Drives the nine-cut screen under Robolectric. The screen is opened from a home-list row, and a
 * generated picture is handed back as the image picker's result. The test then chooses a piece
 * count, confirms, and checks the piece files passed to the success screen. The success screen
 * shows those files in a grid, inserts them into the media store and deletes them when destroyed.
 * The static helpers for opening a row, waiting, finding a started screen and faking the picker
 * are also imported by OcrTxtActivityTest, so changing them affects both suites.
 */
package com.cyvavia.laichen.ui.activity.ot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.MainActivity;
import com.cyvavia.laichen.ui.view.Cut9RecyclerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Cut9ImageActivityTest {

    /**
     * Quarter colours by loop index i in quarters(): i % 2 picks the column and i / 2 the row, so
     * the order is top-left, top-right, bottom-left, bottom-right. The first test expects piece i
     * to carry QUARTERS[i], so pieces must come out row by row.
     */
    private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** Taps the home row and starts the screen it asks for. */
    static <T extends Activity> T openRow(int row, Class<T> screen) {
        // setup() runs the full create/start/resume sequence. Idling the main looper then runs
        // posted work, such as list layout, before the row child is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.findViewById(R.id.rv_home)).getChildAt(row).performClick();
        // The intent the row click started is passed to the new screen, so it receives the same
        // extras a real tap would give it.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Idles the main looper, with short sleeps for other threads, until done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This waits at most 300 rounds of 100 ms, about 30 seconds, and then returns quietly even
        // if done is still false, leaving the caller's next assertion to catch the timeout. Each
        // sleep gives other threads time to work, and the idle runs whatever they posted to the
        // main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next screen started of that class, skipping the others (the permission request). */
    static Intent next(Activity screen, Class<?> started) {
        Intent intent;
        // Each call drains the started-activity queue up to and including the first intent whose
        // component class matches. Intents with no component or another class are thrown away. It
        // returns null when nothing matches, and skipped intents are gone for later calls.
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null
                && (intent.getComponent() == null || !started.getName().equals(intent.getComponent().getClassName()))) {
        }
        return intent;
    }

    /** Hands the picture back as the picker's result to the screen that started the picker. */
    static void pick(Activity screen, String path) {
        // The picker's own request intent is used so the result reaches the screen under the
        // request that launched it.
        Intent picker = next(screen, ImageGridActivity.class);
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result uses RESULT_CODE_ITEMS with a one-item list under EXTRA_RESULT_ITEMS, the
        // shape the picker itself returns.
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** A width x height picture in four coloured quarters. */
    static String quarters(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUARTERS[i]);
            // The corners follow from i. For a 300x300 picture, i = 1 gives the rectangle from
            // (150, 0) to (300, 150), the top-right green quarter. i = 2 gives (0, 150) to (150,
            // 300), the bottom-left blue quarter.
            canvas.drawRect(i % 2 * width / 2f, i / 2 * height / 2f, (i % 2 + 1) * width / 2f, (i / 2 + 1) * height / 2f, paint);
        }
        // The file name is fixed, so each call overwrites the previous picture in the app cache.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colour comparisons on the pieces hold.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs one complete cut and returns the "paths" extra of the success-screen intent. Along the
     * way it checks that the chosen count button becomes selected and that pic_two is not.
     */
    private static List<String> cut(Cut9ImageActivity screen, int countButton) throws Exception {
        screen.findViewById(R.id.lib_action_right).performClick();
        pick(screen, quarters("quarters.png", 300, 300));
        screen.findViewById(countButton).performClick();
        assertTrue(screen.findViewById(countButton).isSelected());
        assertFalse(screen.findViewById(R.id.pic_two).isSelected());
        screen.findViewById(R.id.tv_confirm).performClick();
        // Waits for the confirm step to finish the screen, and the paths intent is only read after
        // that.
        idleUntil(screen::isFinishing);
        return next(screen, Cut9ImageSuccessActivity.class).getStringArrayListExtra("paths");
    }

    @Test
    public void cutsThePictureIntoFilesShowsAndSavesThem() throws Exception {
        Cut9ImageActivity screen = openRow(1, Cut9ImageActivity.class);
        // Opening the screen from row 1 requests READ_EXTERNAL_STORAGE, and next() later skips
        // that request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        List<String> paths = cut(screen, R.id.pic_four);
        // A 300-pixel side cut in two gives 150-pixel pieces. Pixels (1, 1) and (148, 148) sit
        // near opposite corners of each piece, so a shifted or mis-ordered cut changes at least
        // one of them.
        assertEquals(4, paths.size());
        for (int i = 0; i < 4; i++) {
            Bitmap piece = BitmapFactory.decodeFile(paths.get(i));
            assertEquals(150, piece.getWidth());
            assertEquals(QUARTERS[i], piece.getPixel(1, 1));
            assertEquals(QUARTERS[i], piece.getPixel(148, 148));
        }

        // The success screen is built directly from a copy of the returned paths instead of from
        // the cut screen's intent.
        ActivityController<Cut9ImageSuccessActivity> success = Robolectric.buildActivity(Cut9ImageSuccessActivity.class,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(paths))).setup();
        // rv_cut9 is a container whose first child is the grid RecyclerView.
        RecyclerView shown = (RecyclerView) ((ViewGroup) success.get().findViewById(R.id.rv_cut9)).getChildAt(0);
        assertEquals(4, shown.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) shown.getLayoutManager()).getSpanCount());
        // Waits until the fourth cell's image has loaded, since that happens after setup returns.
        idleUntil(() -> ((ImageView) shown.getChildAt(3)).getDrawable() != null);
        ((Cut9RecyclerView) success.get().findViewById(R.id.rv_cut9)).setImgs(null);
        // After setImgs(null) on the line above, the grid is expected to hold nine cells with the
        // fourth one empty.
        idleUntil(() -> shown.getChildCount() == 9);
        assertNull(((ImageView) shown.getChildAt(3)).getDrawable());
        // Expects one media-store insert per piece, all into the external images URI, followed by
        // the saved toast.
        assertEquals(4, shadowOf(success.get().getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(success.get().getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("以为您保存到相册", ShadowToast.getTextOfLatestToast());
        success.destroy();
        // Destroying the success screen is expected to delete the piece files.
        assertFalse(new File(paths.get(0)).exists());
    }

    @Test
    public void confirmWithoutAPictureOnlyToasts() {
        // The screen is built without going through the home row, so no picture has been picked.
        Cut9ImageActivity screen = Robolectric.buildActivity(Cut9ImageActivity.class).setup().get();
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen, Cut9ImageSuccessActivity.class));
        // Confirming with no picture must show a toast only, never the loading dialog or the
        // success screen.
        assertFalse(screen.getLoading().isShowing());
    }
}
