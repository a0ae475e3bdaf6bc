/*
 * Runs a multi-page image editor: pictures picked through ImagePicker each become an IMGView page
 * in a ViewPager, and the bottom bar switches every page into the same editing mode together
 * (doodle, mosaic, picture sticker, text, clip or none). Radio groups and buttons all report to
 * this one activity, which pushes each setting to every page, so the pages always share pen color,
 * widths and doodle shape. Stickers carry a shared numeric index, and the TouchCallback methods
 * copy each sticker change made on the visible page onto the same-index sticker on every other
 * page. Saving exports each page's bitmap, writes JPEG files on a background thread and hands the
 * paths to the subclass.
 */
package me.alnerix.imaging;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.jayfeng.lesscode.core.$;
import com.jayfeng.lesscode.core.BitmapLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.loading.LoadingDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.alnerix.imaging.core.DoodleMode;
import me.alnerix.imaging.core.IMGMode;
import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.core.MosaicMode;
import me.alnerix.imaging.core.sticker.IMGSticker;
import me.alnerix.imaging.core.util.IMGUtils;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.IMGStickerTextView;
import me.alnerix.imaging.view.IMGView;

/**
 * Subclasses supply getLayout's screen via the base class and must implement onImagesSaved and
 * onExit; every listener role (clicks, radio changes, page callbacks) is served by this single
 * instance.
 */
public abstract class IMGEditBaseActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IMGView.TouchCallback {
    /**
     * Public constant that no code shown here reads.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * Longest side, in pixels, that decodeSampled aims for before it starts sampling down.
     */
    private static final int DEFAULT_MAX_SIZE = 1024;
    private static final int DEFAULT_MAX_SIZE_HEIGHT = 1024;
    public static final String IMAGE_SAVE_PATH_KEY = "IMAGE_SAVE_PATH";
    /**
     * Next index given to a new sticker; static, so it keeps counting across instances of this
     * activity and is not reset by resetEditor.
     */
    public static int stickerIndex = 1;
    /**
     * Static flag cleared when the first tab is selected and set when the second tab is accepted.
     */
    public static boolean tabTextMode = false;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the results apart.
     */
    public static final int REQUEST_PICK_MULTI = 17;
    public static final int REQUEST_PICK_SINGLE = 18;
    public static final int REQUEST_EDIT_TEXT = 19;
    public static final int REQUEST_EDIT_TEXT_VERTICAL = 20;

    /**
     * Sub-mode values taken by selectSubMode; NO_SELECTION closes the doodle sub-menu instead of
     * picking a child.
     */
    public static final int MODE_DOODLE_LINE = 0;
    public static final int MODE_SHAPE_1 = 1;
    public static final int NO_SELECTION = -1;
    public static final int MODE_SHAPE_2 = 2;
    public static final int MODE_SHAPE_3 = 3;
    public static final int MODE_LINE_DEFAULT = 1;

    private RelativeLayout rlEditContainer;
    private LinearLayout btnUndoGroup;
    private LinearLayout btnAddPicGroup;
    protected ViewPager viewPager;
    private LinearLayout bottomBar;
    private TextView textModeButton;
    private TextView picModeButton;
    private TextView doodleModeButton;
    private ImageView undoIcon;
    private TextView mosaicModeButton;
    private TextView undoText;
    private ImageView addPicIcon;
    private TabLayout tabLayout;
    private ImageView addImageIcon;
    private ImageView prevPageIcon;
    private RecyclerView picRecyclerView;
    private ImageView nextPageIcon;
    private LinearLayoutManager picLayoutManager;
    private LoadingDialog loadingDialog;
    private CompressHelper compressHelper;
    protected ImagePicker imagePicker;
    private FrameLayout subMenuContainer;
    private TextView verticalTextButton;
    private TextView horizontalTextButton;
    private TextView doodleLineButton;
    private TextView doodleShapeButton;
    private TextView doodleShapeButton2;
    private ImageView subMenuIcon;
    private RadioGroup mosaicWidthGroup;
    private RadioGroup mosaicModeGroup;
    private FrameLayout doodleSubMenu;
    private IMGColorGroup colorGroup;
    private RadioGroup doodleWidthGroup;
    private RadioGroup doodleModeGroup;
    /**
     * Pages in ViewPager order; position i of the pager shows views.get(i), which currentView and
     * the pager adapter both rely on.
     */
    protected List<IMGView> views = new ArrayList<>();

    /**
     * Maps a mosaic-width radio id to a stroke width; an unknown id, including -1 when nothing is
     * checked, falls back to 50, the same as R.id.f0.
     */
    private float mosaicWidthFromId(int id) {
        if (id == R.id.e0) {
            return 30;
        }
        if (id == R.id.f0) {
            return 50;
        }
        if (id == R.id.g0) {
            return 70;
        }
        if (id == R.id.h0) {
            return 90;
        }
        return 50;
    }

    @Override
    protected int getLayout() {
        return R.layout.c;
    }

    /**
     * Must run before setupViews, which uses every field assigned here.
     */
    private void bindViews() {
        viewPager = findViewById(R.id.w0);
        bottomBar = findViewById(R.id.q0);
        subMenuContainer = findViewById(R.id.m0);
        doodleModeButton = findViewById(R.id.e);
        mosaicModeButton = findViewById(R.id.j);
        picModeButton = findViewById(R.id.m);
        textModeButton = findViewById(R.id.p);
        addPicIcon = findViewById(R.id.c);
        picRecyclerView = findViewById(R.id.o0);
        addImageIcon = findViewById(R.id.b);
        rlEditContainer = findViewById(R.id.R);
        btnUndoGroup = findViewById(R.id.s);
        undoIcon = findViewById(R.id.t);
        undoText = findViewById(R.id.u);
        btnAddPicGroup = findViewById(R.id.o);
        tabLayout = findViewById(R.id.s0);
        verticalTextButton = findViewById(R.id.r);
        horizontalTextButton = findViewById(R.id.q);
        doodleLineButton = findViewById(R.id.f);
        doodleShapeButton = findViewById(R.id.g);
        doodleShapeButton2 = findViewById(R.id.h);
        subMenuIcon = findViewById(R.id.i);
        doodleSubMenu = findViewById(R.id.E);
        colorGroup = findViewById(R.id.F);
        doodleWidthGroup = findViewById(R.id.G);
        doodleModeGroup = findViewById(R.id.P);
        mosaicWidthGroup = findViewById(R.id.d0);
        mosaicModeGroup = findViewById(R.id.l0);
        prevPageIcon = findViewById(R.id.n);
        nextPageIcon = findViewById(R.id.l);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * With no pages loaded there is nothing to lose, so the activity simply finishes; otherwise
     * the subclass decides through onExit.
     */
    private void onBackAction() {
        if (views.size() == 0) {
            finish();
        } else {
            onExit();
        }
    }

    /**
     * Clears the highlight on all three doodle buttons, then shows doodle sub-menu child number
     * mode and highlights the matching button. Values 0 to 2 hide the bottom bar; NO_SELECTION
     * brings it back and calls switchMode(DOODLE), which toggles, so if the pages are already in
     * DOODLE they drop to NONE.
     */
    private void selectSubMode(int mode) {
        doodleLineButton.setSelected(false);
        doodleShapeButton.setSelected(false);
        doodleShapeButton2.setSelected(false);

        doodleLineButton.setTextColor(getResources().getColor(R.color.d));
        doodleShapeButton.setTextColor(getResources().getColor(R.color.d));
        doodleShapeButton2.setTextColor(getResources().getColor(R.color.d));
        // showDoodleChild hides the sub-menu for NO_SELECTION and otherwise needs mode to be a
        // valid child position.
        showDoodleChild(mode);
        switch (mode) {
            case 0:
                bottomBar.setVisibility(View.GONE);
                subMenuIcon.setVisibility(View.VISIBLE);
                doodleLineButton.setSelected(true);
                doodleLineButton.setTextColor(getResources().getColor(R.color.n));
                break;
            case 1:
                bottomBar.setVisibility(View.GONE);
                subMenuIcon.setVisibility(View.VISIBLE);
                doodleShapeButton.setSelected(true);
                doodleShapeButton.setTextColor(getResources().getColor(R.color.n));
                break;
            case 2:
                bottomBar.setVisibility(View.GONE);
                subMenuIcon.setVisibility(View.VISIBLE);
                doodleShapeButton2.setSelected(true);
                doodleShapeButton2.setTextColor(getResources().getColor(R.color.n));
                break;
            case NO_SELECTION:
                bottomBar.setVisibility(View.VISIBLE);
                subMenuIcon.setVisibility(View.GONE);
                switchMode(IMGMode.DOODLE);
                break;
        }
    }

    /**
     * Only the current page receives the sticker here, under the current stickerIndex; the counter
     * then moves on so the next sticker gets a fresh index.
     */
    private void addPicBitmap(Bitmap bitmap) {
        currentView().addBitmapSticker(stickerIndex, bitmap);
        stickerIndex++;
    }

    private void addTextSticker(IMGText t) {
        currentView().addText(stickerIndex, t);
        stickerIndex++;
    }

    /**
     * Only doodle and mosaic have an undo; in any other mode a tap does nothing.
     */
    private void undoLast() {
        IMGMode currentMode = currentView().getMode();
        if (currentMode == IMGMode.DOODLE) {
            currentView().undoDoodle();
        } else if (currentMode == IMGMode.MOSAIC) {
            currentView().undoMosaic();
        }
    }

    /**
     * Lists the files in Util.picDir, reverses that listing and keeps the first 20 names, which
     * become the adapter's items as names relative to picDir.
     */
    private void loadPicList(boolean scrollToLeft) {
        List<String> filenames = Arrays.asList(new File(Util.picDir).list());
        // Arrays.asList is backed by the array, so reversing it in place works; subList below then
        // trims to 20 without copying.
        Collections.reverse(filenames);
        if (filenames.size() > 20) {
            filenames = filenames.subList(0, 20);
        }
        PicListAdapter adapter = new PicListAdapter(filenames, new PicListCallback() {
            @Override
            public void onPicSelected(String path) {

                // The chosen file is decoded at full size and added as a sticker to the current
                // page; a failed open is only logged.
                try (FileInputStream in = new FileInputStream(Util.picDir + path)) {
                    addPicBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        picRecyclerView.setAdapter(adapter);
        // True after a new picture has been saved, so the refreshed list shows its start.
        if (scrollToLeft) {
            picLayoutManager.scrollToPosition(0);
        }

    }

    /**
     * Relies on views and the pager agreeing: with an empty list this throws, so callers need at
     * least one page.
     */
    public IMGView currentView() {
        return views.get(viewPager.getCurrentItem());
    }

    /**
     * An intent extra with a non-empty IMAGE_SAVE_PATH overrides the base path before the picture
     * and output folders are created.
     */
    private void setupViews() {
        String savePath = getIntent().getStringExtra(IMAGE_SAVE_PATH_KEY);
        if (!TextUtils.isEmpty(savePath)) {
            Util.setBasePath(savePath);
        }
        new File(Util.picDir).mkdirs();
        new File(Util.outputDir).mkdirs();
        initImagePicker();
        // Pictures added through the single picker are shrunk to at most 500 by 500 and kept as
        // PNG at quality 100.
        compressHelper = new CompressHelper.Builder(this).setCompressFormat(Bitmap.CompressFormat.PNG)
                .setMaxWidth(500.0f).setMaxHeight(500.0f).setQuality(100).build();
        // The layout manager must be attached before loadPicList fills the list, and
        // loadPicList(true) scrolls through it later.
        picLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        picRecyclerView.setLayoutManager(picLayoutManager);

        loadPicList(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 turns tabTextMode off; tab 1 turns it on unless the pages are in line
                // doodle or mosaic, in which case the selection is pushed back to tab 0.
                switch (tab.getPosition()) {
                    case 0:
                        tabTextMode = false;
                        break;
                    case 1:
                        // Line doodle and mosaic cannot be applied to all pictures at once
                        if (currentView().getMode() == IMGMode.DOODLE && currentView().getDoodleMode() == DoodleMode.LINE) {
                            tabLayout.getTabAt(0).select();
                            // The tip is shown only once per install: the stored flag defaults to
                            // true and is written false after the first showing.
                            boolean isFirstDoodleTap = SharedPreferenceLess.getBoolean(Util.doodleTipKey, true);
                            if (isFirstDoodleTap) {
                                showDoodleTip();
                                SharedPreferenceLess.putBoolean(Util.doodleTipKey, false);
                            }

                        } else if (currentView().getMode() == IMGMode.MOSAIC) {
                            tabLayout.getTabAt(0).select();
                            boolean isFirstMosaicTap = SharedPreferenceLess.getBoolean(Util.mosaicTipKey, true);
                            if (isFirstMosaicTap) {
                                showMosaicTip();
                                SharedPreferenceLess.putBoolean(Util.mosaicTipKey, false);
                            }

                        } else {
                            tabTextMode = true;
                        }
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // All five radio groups share onCheckedChanged, which tells them apart by group id.
        colorGroup.setOnCheckedChangeListener(this);
        doodleWidthGroup.setOnCheckedChangeListener(this);
        doodleModeGroup.setOnCheckedChangeListener(this);
        mosaicWidthGroup.setOnCheckedChangeListener(this);
        mosaicModeGroup.setOnCheckedChangeListener(this);
        addPicIcon.setOnClickListener(this);
        addImageIcon.setOnClickListener(this);
        btnAddPicGroup.setOnClickListener(this);

        textModeButton.setOnClickListener(this);

        horizontalTextButton.setOnClickListener(this);
        verticalTextButton.setOnClickListener(this);

        doodleShapeButton.setOnClickListener(this);
        doodleLineButton.setOnClickListener(this);
        doodleShapeButton2.setOnClickListener(this);
        subMenuIcon.setOnClickListener(this);
        nextPageIcon.setOnClickListener(this);
        prevPageIcon.setOnClickListener(this);
        doodleModeButton.setOnClickListener(this);
        picModeButton.setOnClickListener(this);
        mosaicModeButton.setOnClickListener(this);
    }

    /**
     * Returns to the empty state. selectSubMode and switchMode both read pages through currentView
     * or views.get(0), so they run before views.clear.
     */
    protected void resetEditor() {
        viewPager.setVisibility(View.GONE);
        addImageIcon.setVisibility(View.VISIBLE);
        rlEditContainer.setVisibility(View.GONE);
        nextPageIcon.setVisibility(View.GONE);
        prevPageIcon.setVisibility(View.GONE);
        selectSubMode(NO_SELECTION);
        switchMode(IMGMode.NONE);
        views.clear();
    }

    /**
     * A negative index hides the doodle sub-menu; otherwise every child is hidden first so exactly
     * one ends up visible.
     */
    private void showDoodleChild(int index) {
        if (index < 0) {
            doodleSubMenu.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < doodleSubMenu.getChildCount(); i++) {
                doodleSubMenu.getChildAt(i).setVisibility(View.GONE);
            }
            doodleSubMenu.getChildAt(index).setVisibility(View.VISIBLE);
            doodleSubMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scheme for the mode sub-menu; updateModeUi uses child 0 for pictures, 1 for text, 2 for
     * doodle and 3 for mosaic.
     */
    private void showSubMenuChild(int index) {
        if (index < 0) {
            subMenuContainer.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < subMenuContainer.getChildCount(); i++) {
                subMenuContainer.getChildAt(i).setVisibility(View.GONE);
            }
            subMenuContainer.getChildAt(index).setVisibility(View.VISIBLE);
            subMenuContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showDoodleTip() {
        new BaseDia(this).cancelable(false).title("提示").message("画笔-曲线画笔模式下不支持批量操作。").button("我知道了", -1, new BaseDia.ClickCallback() {
            @Override
            public void onClick(BaseDia dia) {
                dia.close();
            }
        }).display();
    }

    private void showMosaicTip() {
        new BaseDia(this).cancelable(false).title("提示").message("马赛克模式下不支持批量操作。").button("我知道了", -1, new BaseDia.ClickCallback() {
            @Override
            public void onClick(BaseDia dia) {
                dia.close();
            }
        }).display();
    }

    /**
     * Default picker settings: several images, up to 9, no camera, no crop, gif excluded.
     * ImagePicker.getInstance is a shared instance, so onClick re-applies the mode and limit
     * before each launch.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        imagePicker.setExcludeType("gif");
        imagePicker.setShowOrigin(false);
    }

    /**
     * Greys out the undo control and removes its click listener, so taps on it reach nothing.
     */
    private void disableClip() {
        undoText.setEnabled(false);
        undoIcon.setImageDrawable(getResources().getDrawable(R.mipmap.r0));
        btnUndoGroup.setOnClickListener(null);
    }

    /**
     * Re-enables undo and routes its taps back to onClick, where they reach undoLast.
     */
    private void enableClip() {
        undoText.setEnabled(true);
        undoIcon.setImageDrawable(getResources().getDrawable(R.mipmap.q0));
        btnUndoGroup.setOnClickListener(this);
    }

    /**
     * Two-pass decode: the first pass only reads the size, the second decodes with inSampleSize.
     * For example a 3000-pixel-wide image gives 3000/1024 = 2.93, rounded to 3, which
     * IMGUtils.toSampleSize turns into the sample size. Returns null for a missing file.
     */
    private Bitmap decodeSampled(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        int width = options.outWidth;
        if (width > DEFAULT_MAX_SIZE) {
            width = IMGUtils.toSampleSize(Math.round(width * 1f / DEFAULT_MAX_SIZE));
            options.inSampleSize = width;
        }
        int height = options.outHeight;
        if (height > DEFAULT_MAX_SIZE) {
            // Height is also measured against DEFAULT_MAX_SIZE, and the larger of the width and
            // height sample sizes wins, so the decoded bitmap fits on both sides.
            height = Math.max(options.inSampleSize, IMGUtils.toSampleSize(Math.round(height * 1f / DEFAULT_MAX_SIZE)));
            options.inSampleSize = height;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Maps a doodle-mode radio id to a DoodleMode; any unknown id, including -1, falls back to
     * LINE.
     */
    private DoodleMode doodleModeFromId(int id) {
        if (id == R.id.H) {
            return DoodleMode.LINE;
        }
        if (id == R.id.I) {
            return DoodleMode.SHAPE1;
        }
        if (id == R.id.J) {
            return DoodleMode.SHAPE2;
        }
        if (id == R.id.K) {
            return DoodleMode.SHAPE3;
        }
        if (id == R.id.L) {
            return DoodleMode.SHAPE4;
        }
        if (id == R.id.M) {
            return DoodleMode.SHAPE5;
        }
        if (id == R.id.N) {
            return DoodleMode.SHAPE6;
        }
        if (id == R.id.O) {
            return DoodleMode.SHAPE7;
        }
        return DoodleMode.LINE;
    }

    /**
     * Maps a doodle-width radio id to a stroke width; an unknown id falls back to 20, the same as
     * R.id.Z.
     */
    private float doodleWidthFromId(int id) {
        if (id == R.id.X) {
            return 5;
        }
        if (id == R.id.Y) {
            return 10;
        }
        if (id == R.id.Z) {
            return 20;
        }
        if (id == R.id.a0) {
            return 30;
        }
        if (id == R.id.b0) {
            return 40;
        }
        return 20;
    }

    @Override
    protected void initView() {
        bindViews();
        setupViews();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Initialisation happens before the base class's own onCreate steps run.
        $.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewReady() {
    }

    /**
     * exportBitmap runs here on the calling thread, and only the bitmaps go to the background
     * thread. Null exports, and files that cannot be opened, are skipped and do not count as
     * saved. Each bitmap is recycled once written, so the exported bitmaps cannot be reused
     * afterwards.
     */
    protected void saveImages() {
        loadingDialog.show("保存中……");
        final List<Bitmap> bitmaps = new ArrayList<>();
        // Every page is exported on the calling thread before the worker starts, so the worker
        // never touches the views.
        for (IMGView imgView : views) {
            bitmaps.add(imgView.exportBitmap());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> savedPaths = new ArrayList<>();
                for (final Bitmap saveBitmap : bitmaps) {

                    // Each file is named by the current time in milliseconds with a .jpg ending
                    // inside Util.outputDir.
                    String savePath = Util.outputDir + System.currentTimeMillis() + ".jpg";
                    if (saveBitmap != null) {
                        // Width and height are read before the bitmap is recycled in finally,
                        // because registerImage below still needs them.
                        double width = saveBitmap.getWidth();
                        double height = saveBitmap.getHeight();
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(savePath);
                            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // continue skips adding the path, but finally still closes the stream
                            // and recycles this bitmap.
                            continue;
                        } finally {
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            saveBitmap.recycle();
                        }
                        savedPaths.add(savePath);
                        Util.registerImage(IMGEditBaseActivity.this, savePath, 0L, width, height);
                    }

                }
                // The dialog and the result callback run back on the UI thread; an empty
                // savedPaths list shows a failure toast instead of calling onImagesSaved.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (savedPaths.size() > 0) {
                            onImagesSaved(savedPaths);
                        } else {
                            ToastLess.show("保存失败，请重试!");
                        }
                    }
                });
            }
        }).start();
    }

    public abstract void onImagesSaved(List<String> savedPaths);

    @Override
    public void onBackPressed() {
        if (Util.isFastClick()) {
            return;
        }
        onBackAction();
    }

    public abstract void onExit();

    /**
     * Toggles: asking for the mode the current page is already in turns editing off. For example,
     * with the pages in MOSAIC, a second tap on the mosaic button sends NONE to every page.
     */
    protected void switchMode(IMGMode mode) {
        IMGMode current = currentView().getMode();
        if (current == mode) {
            mode = IMGMode.NONE;
        }

        // Every page gets the same mode, which is why updateModeUi can read the mode from the
        // first page alone.
        for (IMGView imgView : views) {
            imgView.setMode(mode);
        }
        updateModeUi();
    }

    /**
     * Counterpart of resetEditor: the pager and edit controls appear and the add-image icon goes
     * away.
     */
    protected void showEditor() {
        viewPager.setVisibility(View.VISIBLE);
        addImageIcon.setVisibility(View.GONE);
        rlEditContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all four mode buttons, then highlights the one for the first page's mode and opens
     * its sub-menu. Undo is enabled only for line doodle and line mosaic; CLIP leaves the buttons
     * and sub-menus as they were.
     */
    public void updateModeUi() {

        picModeButton.setSelected(false);
        textModeButton.setSelected(false);
        mosaicModeButton.setSelected(false);
        doodleModeButton.setSelected(false);

        picModeButton.setTextColor(getResources().getColor(R.color.c));
        textModeButton.setTextColor(getResources().getColor(R.color.c));
        mosaicModeButton.setTextColor(getResources().getColor(R.color.c));
        doodleModeButton.setTextColor(getResources().getColor(R.color.c));

        IMGMode mode = views.get(0).getMode();
        switch (mode) {
            case NONE:
                disableClip();
                showSubMenuChild(NO_SELECTION);
                break;
            case DOODLE:
                DoodleMode doodleMode = views.get(0).getDoodleMode();
                if (doodleMode == DoodleMode.LINE) {
                    enableClip();
                } else {
                    disableClip();
                }
                doodleModeButton.setSelected(true);
                doodleModeButton.setTextColor(getResources().getColor(R.color.t));
                showSubMenuChild(2);
                break;
            case MOSAIC:
                MosaicMode mosaicMode = views.get(0).getMosaicMode();
                if (mosaicMode == MosaicMode.LINE) {
                    enableClip();
                } else {
                    disableClip();
                }
                mosaicModeButton.setSelected(true);
                mosaicModeButton.setTextColor(getResources().getColor(R.color.t));
                showSubMenuChild(3);
                break;
            case PIC:
                disableClip();
                // Opening picture mode reloads the list so files saved since the last visit
                // appear.
                loadPicList(false);
                picModeButton.setSelected(true);
                picModeButton.setTextColor(getResources().getColor(R.color.t));
                showSubMenuChild(0);
                break;
            case TEXT:
                disableClip();
                textModeButton.setSelected(true);
                textModeButton.setTextColor(getResources().getColor(R.color.t));
                showSubMenuChild(1);
                break;
            case CLIP:
                break;
        }
    }

    /**
     * Each mirror callback below skips the current page, which already holds the change, and
     * applies it to every other page's sticker with the same index; null stickers are skipped.
     */
    @Override
    public void onStickerTextUpdated(int index, IMGText txt) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            for (IMGSticker sticker : view.getStickers()) {
                if (sticker == null || sticker.getIndex() != index) {
                    continue;
                }
                if (sticker instanceof IMGStickerTextView) {
                    ((IMGStickerTextView) sticker).setStickerText(txt);
                }
            }
        }
    }

    @Override
    public void onStickerRemoved(int index) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            for (IMGSticker sticker : view.getStickers()) {
                if (sticker == null || sticker.getIndex() != index) {
                    continue;
                }
                sticker.remove();
            }
        }
    }

    @Override
    public void onStickerTouch(int index, MotionEvent motionEvent) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            for (IMGSticker sticker : view.getStickers()) {
                if (sticker == null || sticker.getIndex() != index) {
                    continue;
                }
                sticker.syncTouch(motionEvent);
            }
        }
    }

    @Override
    public void onStickerTouchEnd(int index, MotionEvent motionEvent) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            for (IMGSticker sticker : view.getStickers()) {
                if (sticker == null || sticker.getIndex() != index) {
                    continue;
                }
                sticker.syncTouchEnd(motionEvent);
            }
        }
    }

    @Override
    public void onDoodleDone() {
        IMGMode mode = currentView().getMode();
        if ((mode == IMGMode.DOODLE && currentView().getDoodleMode() == DoodleMode.LINE || mode == IMGMode.MOSAIC)) {
            if (tabLayout.getSelectedTabPosition() == 1) {
                tabLayout.getTabAt(0).select();
            }
        }
    }

    @Override
    public void onDrawableUpdated(int index, Drawable drawable, int x, int y, int newSize, int height) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            view.updateDrawableSticker(index, drawable, x, y, newSize, height);
        }
    }

    @Override
    public void onDrawableAdded(int index, Drawable drawable, int x, int y, int newSize, int height) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            view.addDrawableSticker(index, drawable, x, y, newSize, height);
        }
    }

    @Override
    public void onBitmapAdded(int index, Bitmap bitmap) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            view.addBitmapSticker(index, bitmap);
        }
    }

    @Override
    public void onTextUpdated(int index, IMGText text) {
        for (IMGView view : views) {
            if (currentView() == view) {
                continue;
            }
            view.addText(index, text);
        }
    }

    /**
     * Lists file names from the picture folder; each name is joined to Util.picDir for loading and
     * for the selection callback.
     */
    class PicListAdapter extends RecyclerView.Adapter<PicHolder> {
        private List<String> paths;
        private PicListCallback callback;

        PicListAdapter(List<String> paths, PicListCallback callback) {
            this.paths = paths;
            this.callback = callback;
        }

        @Override
        public void onBindViewHolder(final PicHolder holder, int position) {
            // The position is read from the holder at bind time and again at click time, so a
            // click reports the item the holder shows then.
            File picFile = new File(Util.picDir + paths.get(holder.getAdapterPosition()));
            Glide.with(IMGEditBaseActivity.this).load(picFile).centerCrop().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onPicSelected(paths.get(holder.getAdapterPosition()));
                    }
                }
            });
        }

        @Override
        public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.h, parent, false);
            return new PicHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }

    /**
     * Holds the inflated item view and its image view for PicListAdapter.
     */
    class PicHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        ImageView imageView;

        PicHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            imageView = itemView.findViewById(R.id.p0);
        }
    }

    /**
     * Receives the name, relative to Util.picDir, of the tapped picture.
     */
    public interface PicListCallback {
        public void onPicSelected(String path);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive with ImagePicker.RESULT_CODE_ITEMS; text editor results arrive
        // with RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == REQUEST_PICK_MULTI) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi-pick replaces the page list. Loading stops at the first null item or the
                // first image that fails to prepare, and pages loaded before that point are kept.
                // When none loads, the pages shown before stay.
                List<IMGView> shown = views;
                views = new ArrayList<>();
                for (ImageItem item : items) {
                    if (item == null) {
                        break;
                    }
                    // Each item is decoded with down-sampling and then passed with its path to
                    // Util.prepareBitmap; a null result stops the loop.
                    Bitmap filtered = decodeSampled(item.path);
                    Bitmap result = Util.prepareBitmap(item.path, filtered);
                    if (result == null) {
                        ToastLess.show("图片加载失败，请重新选择");
                        break;
                    }
                    IMGView view = new IMGView(this);
                    view.setImageBitmap(result);
                    view.setBackgroundColor(getResources().getColor(R.color.b));
                    // The tag keeps the source path, which the text buttons in onClick send to the
                    // text editor.
                    view.setTag(item.path);
                    view.setTouchCallback(this);
                    views.add(view);
                }
                if (views.size() == 0) {
                    views = shown;
                    return;
                }
                // New pages take the settings currently checked in the radio groups, so they match
                // the controls even if no group changes afterwards.
                for (IMGView view : views) {
                    view.setPenColor(colorGroup.getCheckColor());
                    view.setDoodleWidth(doodleWidthFromId(doodleWidthGroup.getCheckedRadioButtonId()));
                    view.setMosaicWidth(mosaicWidthFromId(mosaicWidthGroup.getCheckedRadioButtonId()));
                    view.setDoodleMode(doodleModeFromId(doodleModeGroup.getCheckedRadioButtonId()));
                }
                // destroyItem is left empty and the offscreen limit of 9 matches the picker's
                // limit of 9 images, so added pages stay in the container once created.
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        return view == o;
                    }

                    @Override
                    public int getCount() {
                        return views.size();
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                    }

                    @Override
                    @NonNull
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(views.get(position));
                        return views.get(position);
                    }
                });
                viewPager.setOffscreenPageLimit(9);
                showEditor();
                // The page arrows appear only for more than one page; resetEditor is what hides
                // them again.
                if (views.size() > 1) {
                    prevPageIcon.setVisibility(View.VISIBLE);
                    nextPageIcon.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_PICK_SINGLE) {
                // Only the first picked item is used; an invalid image stops here with a toast.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                ImageItem imageItem = images.get(0);
                if (imageItem != null) {
                    if (!Util.isValidImage(imageItem.path)) {
                        ToastLess.show("图片异常，请重新选择！");
                        return;
                    }
                    File preview = new File(imageItem.path);
                    // The picture is shrunk by compressHelper, saved into the picture folder under
                    // a time-based .png name, the list is refreshed, and the saved file is read
                    // back and added as a sticker to the current page.
                    Bitmap bitmap = compressHelper.compressToBitmap(preview);
                    String fileName = System.currentTimeMillis() + ".png";
                    BitmapLess.save(bitmap, Bitmap.CompressFormat.PNG, 100, new File(Util.picDir + fileName));
                    loadPicList(true);
                    try (FileInputStream in = new FileInputStream(Util.picDir + fileName)) {
                        addPicBitmap(BitmapFactory.decodeStream(in));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT_TEXT) {
                // A text result from the editor becomes a new sticker with the next index; a null
                // extra is ignored.
                IMGText imgText = (IMGText) data.getSerializableExtra("imgtext");
                if (imgText != null) {
                    addTextSticker(imgText);
                }
            } else if (requestCode == REQUEST_EDIT_TEXT_VERTICAL) {
                // A result under this code is applied straight to the current page through
                // applyText.
                IMGText imgText = (IMGText) data.getSerializableExtra("imgtext");
                currentView().applyText(imgText);
            }
        }

    }

    /**
     * Final, so subclasses cannot change how the groups are dispatched. Each setting is sent to
     * every page, keeping all pages in step.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getId();
        if (id == R.id.F) {
            for (IMGView imgView : views) {
                imgView.setPenColor(colorGroup.getCheckColor());
            }
        } else if (id == R.id.G) {
            for (IMGView imgView : views) {
                imgView.setDoodleWidth(doodleWidthFromId(checkedId));
            }
        } else if (id == R.id.d0) {
            for (IMGView imgView : views) {
                imgView.setMosaicWidth(mosaicWidthFromId(checkedId));
            }
        } else if (id == R.id.l0) {

        } else if (id == R.id.P) {
            for (IMGView imgView : views) {
                imgView.setDoodleMode(doodleModeFromId(checkedId));
            }
            // Undo follows the shape choice: only the line doodle can be undone.
            if (doodleModeFromId(checkedId) == DoodleMode.LINE) {
                enableClip();
            } else {
                disableClip();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (Util.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.u0) {
            onBackAction();
        } else if (id == R.id.e) {
            // While the pager is hidden there are no pages, so each mode button and save show a
            // toast instead of touching currentView.
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
            } else {
                switchMode(IMGMode.DOODLE);
            }
        } else if (id == R.id.d) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
            } else {
                switchMode(IMGMode.CLIP);
            }
        } else if (id == R.id.j) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
            } else {
                switchMode(IMGMode.MOSAIC);
            }
        } else if (id == R.id.m) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
            } else {
                switchMode(IMGMode.PIC);
            }
        } else if (id == R.id.p) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
            } else {
                switchMode(IMGMode.TEXT);
            }
        } else if (id == R.id.v0) {
            if (viewPager.getVisibility() != View.VISIBLE) {
                ToastLess.show("您尚未添加图片");
            } else {
                saveImages();
            }
        } else if (id == R.id.c) {
            // Single pick for a picture sticker: the shared picker is switched to single mode with
            // a limit of 1.
            imagePicker.setExcludeType("gif");
            imagePicker.setShowOrigin(false);
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK_SINGLE);
        } else if (id == R.id.o) {
            // Both add-image controls restore multi mode with a limit of 9, undoing any earlier
            // single-pick settings.
            imagePicker.setExcludeType("gif");
            imagePicker.setShowOrigin(false);
            imagePicker.setMultiMode(true);
            imagePicker.setSelectLimit(9);
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK_MULTI);
        } else if (id == R.id.b) {
            imagePicker.setExcludeType("gif");
            imagePicker.setShowOrigin(false);
            imagePicker.setMultiMode(true);
            imagePicker.setSelectLimit(9);
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK_MULTI);
        } else if (id == R.id.q) {
            // Both text buttons open the text editor with the current page's source path; only the
            // isvertical extra differs.
            Intent in = new Intent(this, IMGTextEditActivity.class);
            in.putExtra("path", currentView().getTag().toString());
            in.putExtra("isvertical", false);
            startActivityForResult(in, REQUEST_EDIT_TEXT);
        } else if (id == R.id.r) {
            Intent in = new Intent(this, IMGTextEditActivity.class);
            in.putExtra("path", currentView().getTag().toString());
            in.putExtra("isvertical", true);
            startActivityForResult(in, REQUEST_EDIT_TEXT);
        } else if (id == R.id.s) {
            undoLast();
        } else if (id == R.id.f) {
            selectSubMode(0);
        } else if (id == R.id.g) {
            selectSubMode(1);
        } else if (id == R.id.h) {
            selectSubMode(2);
        } else if (id == R.id.i) {
            selectSubMode(NO_SELECTION);
        } else if (id == R.id.n) {
            // The arrows stop at either end with a toast instead of moving past the first or last
            // page.
            if (viewPager.getCurrentItem() == 0) {
                ToastLess.show("已经是第一张了");
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        } else if (id == R.id.l) {
            if (viewPager.getCurrentItem() == views.size() - 1) {
                ToastLess.show("已经是最后一张了");
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }
}
