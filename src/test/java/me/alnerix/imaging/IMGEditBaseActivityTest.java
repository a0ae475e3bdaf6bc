/*
 * Tests the multi-page image editor through ExampleEditActivity under Robolectric. Each picture
 * returned by the fake picker becomes an IMGView page. The pages can be turned with arrows,
 * switched into picture mode, drawn on with pen and mosaic, and given picture or text stickers.
 * Saving writes one JPEG per page to Util.outputDir. The helpers below drive clicks with looper
 * pauses, fake picker results and touch strokes, and wait for saving. Shared static state, namely
 * IMGEditBaseActivity.tabTextMode and Util's folders, is reset before every test.
 */
package me.alnerix.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.sticker.IMGSticker;
import me.alnerix.imaging.example.ExampleEditActivity;
import me.alnerix.imaging.view.IMGView;

@RunWith(RobolectricTestRunner.class)
public class IMGEditBaseActivityTest {
    /**
     * A fresh screen is built for each test, and two tests replace it with one built with a
     * save-path extra.
     */
    private ExampleEditActivity activity;

    @Before
    public void setUp() {
        // tabTextMode is static, so it is cleared before each screen is built to keep one test's
        // setting out of the next.
        IMGEditBaseActivity.tabTextMode = false;
        activity = Robolectric.buildActivity(ExampleEditActivity.class).setup().get();
        // Both Util folders are emptied so that save() counts only this test's two output files.
        for (String dir : new String[]{Util.picDir, Util.outputDir}) {
            for (File file : new File(dir).listFiles()) {
                file.delete();
            }
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        // Each click waits 600 ms of looper time before and 100 ms after, so delayed work from the
        // previous step runs first and the click's own posted work runs before the next assertion.
        idle(600);
        activity.findViewById(id).performClick();
        idle(100);
    }

    private String picture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A temp file gives each call a unique name, so several pictures can exist at once in the
        // cache.
        File file = File.createTempFile("pic", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The picker hands back the pictures for the last request. */
    private void pick(String... paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        // The intent is peeked, not taken, and it lets receiveResult reach the request that opened
        // the picker.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        idle(100);
    }

    private void twoPages() throws Exception {
        click(R.id.b);
        // The pages are 300x200 and 200x300, so the saved sizes tell the two pages apart.
        pick(picture(300, 200, Color.GRAY), picture(200, 300, Color.GRAY));
    }

    private static void touch(View view, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // Actions follow position in the list. With eight values the pairs are DOWN, MOVE,
            // MOVE, UP, and with four values they are DOWN then UP. A single pair sends only DOWN,
            // because the first-pair test wins. The event time is i.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** A stroke across the middle of the page. */
    private static void strokeAcross(IMGView page) {
        float y = page.getHeight() / 2f;
        // The points run from the left edge through the middle to the right edge. The last point
        // is repeated, so the stroke moves to the edge and then lifts there.
        touch(page, 0, y, page.getWidth() / 2f, y, page.getWidth(), y, page.getWidth(), y);
    }

    /** Saves, waits for the example to finish, and returns the JPEGs in page order. */
    private Bitmap[] save() throws Exception {
        click(R.id.v0);
        // Waits up to 100 rounds of 20 ms sleep and 10 ms looper time for the background save to
        // finish the screen.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals("已保存2张图片", ShadowToast.getTextOfLatestToast());
        String[] names = new File(Util.outputDir).list();
        // This relies on the output file names sorting in page order.
        Arrays.sort(names);
        assertEquals(2, names.length);
        return new Bitmap[]{BitmapFactory.decodeFile(Util.outputDir + names[0]), BitmapFactory.decodeFile(Util.outputDir + names[1])};
    }

    private static boolean near(int color, int expected) {
        // Colours count as near when the summed red, green and blue differences stay under 60,
        // with alpha ignored, to allow for JPEG loss. For example, (250, 70, 50) against
        // 0xFFF44336, which is (244, 67, 54), differs by 6 + 3 + 4 = 13.
        return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
                + Math.abs(Color.blue(color) - Color.blue(expected)) < 60;
    }

    @Test
    public void picturesBecomePagesTurnedByArrows() throws Exception {
        // Choosing the pen with no pages only shows a toast.
        click(R.id.e);
        assertEquals("您尚未添加图片", ShadowToast.getTextOfLatestToast());
        click(R.id.b);
        assertEquals(ImageGridActivity.class.getName(), shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The picker must be set to multi-select with a limit of nine.
        assertTrue(ImagePicker.getInstance().multiMode);
        assertEquals(9, ImagePicker.getInstance().selectLimit);
        pick(picture(300, 200, Color.GRAY), picture(200, 300, Color.GRAY));
        assertEquals(2, activity.views.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.w0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l).getVisibility());
        // n steps back and l steps forward, and each one shows a toast at its end of the pages.
        click(R.id.n);
        assertEquals("已经是第一张了", ShadowToast.getTextOfLatestToast());
        click(R.id.l);
        assertSame(activity.views.get(1), activity.currentView());
        click(R.id.l);
        assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());

        // One click on m puts every page into PIC mode, tints the m label and shows the o0 panel.
        // The second click on m below returns the pages to NONE and hides m0.
        click(R.id.m);
        assertEquals(IMGMode.PIC, activity.views.get(0).getMode());
        assertEquals(IMGMode.PIC, activity.views.get(1).getMode());
        assertEquals(activity.getResources().getColor(R.color.t), ((TextView) activity.findViewById(R.id.m)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.o0).getVisibility());
        click(R.id.o);
        // A path with no file behind it shows the load-failure toast and adds no page.
        pick(new File(activity.getCacheDir(), "missing.png").getPath());
        assertEquals("图片加载失败，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.views.size());
        click(R.id.m);
        assertEquals(IMGMode.NONE, activity.views.get(1).getMode());
        assertEquals(View.GONE, activity.findViewById(R.id.m0).getVisibility());
    }

    @Test
    public void pictureStickerIsSavedOnItsPage() throws Exception {
        // With IMAGE_SAVE_PATH_KEY set, the picked sticker is copied under folder/pic and the
        // saved pages go under folder/output.
        String folder = Files.createTempDirectory("saves") + File.separator;
        activity = Robolectric.buildActivity(ExampleEditActivity.class, new Intent().putExtra(IMGEditBaseActivity.IMAGE_SAVE_PATH_KEY, folder)).setup().get();
        twoPages();
        click(R.id.m);
        click(R.id.c);
        // The sticker lands only on the current page, page 0, because the single-page tab is
        // selected.
        pick(picture(60, 60, Color.BLUE));
        assertEquals(1, new File(folder, "pic").list().length);
        assertEquals(1, activity.views.get(0).getStickers().size());
        assertEquals(0, activity.views.get(1).getStickers().size());
        Bitmap[] saved = save();
        assertEquals(2, new File(folder, "output").list().length);
        assertEquals(300, saved[0].getWidth());
        assertEquals(200, saved[0].getHeight());
        assertEquals(200, saved[1].getWidth());
        // Pages are saved at their picture size, so the middle of page 0 shows the blue sticker
        // while page 1 stays grey.
        assertTrue(near(saved[0].getPixel(150, 100), Color.BLUE));
        assertTrue(near(saved[1].getPixel(100, 150), Color.GRAY));

        // A plain file named output sits where the output folder should go, so saving this time is
        // expected to end in the failure toast. The loop stops on either the toast or the screen
        // finishing.
        File blocked = Files.createTempDirectory("blocked").toFile();
        new File(blocked, "output").createNewFile();
        activity = Robolectric.buildActivity(ExampleEditActivity.class, new Intent().putExtra(IMGEditBaseActivity.IMAGE_SAVE_PATH_KEY, blocked + File.separator)).setup().get();
        click(R.id.b);
        pick(picture(60, 60, Color.BLUE));
        click(R.id.v0);
        for (int i = 0; i < 100 && !activity.isFinishing() && !"保存失败，请重试!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle(10);
        }
        // Util's static base path is set back before the assertion so that it is restored even if
        // the assertion fails.
        Util.setBasePath(folder);
        assertEquals("保存失败，请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lineIsSavedOnItsPageAndUndone() throws Exception {
        twoPages();
        // e selects the line pen. The stroke turns the middle of page 0 red, the undo on s returns
        // it to grey, and a second stroke is then saved.
        click(R.id.e);
        IMGView page = activity.views.get(0);
        strokeAcross(page);
        assertTrue(near(page.exportBitmap().getPixel(150, 100), 0xFFF44336));
        click(R.id.s);
        assertTrue(near(page.exportBitmap().getPixel(150, 100), Color.GRAY));
        strokeAcross(page);
        Bitmap[] saved = save();
        assertTrue(near(saved[0].getPixel(150, 100), 0xFFF44336));
        assertTrue(near(saved[1].getPixel(100, 150), Color.GRAY));
    }

    @Test
    public void mosaicStrokeMakesSquaresOfOneColour() throws Exception {
        Bitmap gradient = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                gradient.setPixel(x, y, Color.rgb(x, y, 128));
            }
        }
        File file = new File(activity.getCacheDir(), "gradient.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            gradient.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Every pixel of the gradient is distinct, rgb(x, y, 128), so any area of one colour after
        // the stroke must come from the mosaic.
        click(R.id.b);
        pick(file.getPath());
        // j selects the mosaic brush. Along the stroke at y = 75, the checked area from x 50 to 99
        // and y 53 to 96 must be a single colour, different from the colour at x = 125. After the
        // undo, the pixel at (60, 60) must be exactly the original rgb(60, 60, 128).
        click(R.id.j);
        IMGView page = activity.currentView();
        strokeAcross(page);
        Bitmap mosaic = page.exportBitmap();
        for (int x = 50; x < 100; x++) {
            for (int y = 53; y < 97; y++) {
                assertEquals(mosaic.getPixel(75, 75), mosaic.getPixel(x, y));
            }
        }
        assertNotEquals(mosaic.getPixel(75, 75), mosaic.getPixel(125, 75));
        click(R.id.s);
        assertEquals(Color.rgb(60, 60, 128), page.exportBitmap().getPixel(60, 60));
    }

    @Test
    public void textStickerInAllPagesModeIsMovedAndRemovedOnEveryPage() throws Exception {
        twoPages();
        ((TabLayout) activity.findViewById(R.id.s0)).getTabAt(1).select();
        // Tab 1 on the line above switches to all-pages mode. p and q then open the text editor,
        // whose result is fed back by hand.
        click(R.id.p);
        click(R.id.q);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(IMGTextEditActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.imaging_text_input)).setText("你好");
        editor.findViewById(R.id.imaging_text_done).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(100);
        IMGSticker first = activity.views.get(0).getStickers().get(0);
        IMGSticker copy = activity.views.get(1).getStickers().get(0);
        // The copy on page 1 shares the sticker index of the page-0 sticker.
        assertEquals(first.getIndex(), copy.getIndex());
        View sticker = (View) first;
        float copyX = ((View) copy).getTranslationX();
        // Dragging from (5, 30) to (45, 60) moves the first sticker by 40 in x, and the copy must
        // move by the same 40.
        touch(sticker, 5, 30, 45, 60, 45, 60);
        assertEquals(copyX + 40, ((View) copy).getTranslationX(), 0.01);
        // A tap 3 pixels in from the sticker's top-right corner must remove the sticker from both
        // pages.
        touch(sticker, sticker.getWidth() - 3, 3, sticker.getWidth() - 3, 3);
        assertEquals(0, activity.views.get(0).getStickers().size());
        assertEquals(0, activity.views.get(1).getStickers().size());
    }

    @Test
    public void allPagesTabIsRefusedWithTheLinePenAndTipsOnce() throws Exception {
        twoPages();
        // With the line pen selected, choosing tab 1 is refused and the selection stays on tab 0.
        // The tip dialog appears only the first time, so the second refusal leaves the same dialog
        // as the latest, and tabTextMode stays false.
        click(R.id.e);
        TabLayout tabs = activity.findViewById(R.id.s0);
        tabs.getTabAt(1).select();
        assertEquals(0, tabs.getSelectedTabPosition());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("画笔-曲线画笔模式下不支持批量操作。", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.dismiss();
        tabs.getTabAt(1).select();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertSame(tip, ShadowDialog.getLatestDialog());
        assertFalse(IMGEditBaseActivity.tabTextMode);
    }
}
