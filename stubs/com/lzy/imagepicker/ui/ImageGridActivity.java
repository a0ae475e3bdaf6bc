// Stand-in for the outside image picker library (not served by any registry): the picture grid.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures (MediaStore) less the excluded type. Single mode returns the first
 * tap; multi mode ticks up to the limit and returns on 完成. The extra "TAKE" opens the camera
 * instead. With crop on, each picture is centre-cropped to the focus ratio and scaled to the
 * output size first. Answers {@link ImagePicker#RESULT_CODE_ITEMS} with the chosen items.
 */
public class ImageGridActivity extends Activity {

    private static final int REQUEST_CAMERA = 1001;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView confirm;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("TAKE", false)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "camera_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
            return;
        }
        loadImages();
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        confirm = new TextView(this);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(24, 24, 24, 24);
        confirm.setBackgroundColor(Color.rgb(33, 150, 243));
        confirm.setTextColor(Color.WHITE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        confirm.setVisibility(picker.multiMode ? View.VISIBLE : View.GONE);
        root.addView(confirm);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean ticked = selected.contains(images.get(position));
                view.setPadding(ticked ? 12 : 2, ticked ? 12 : 2, ticked ? 12 : 2, ticked ? 12 : 2);
                view.setBackgroundColor(ticked ? Color.rgb(33, 150, 243) : Color.WHITE);
                if (picker.imageLoader != null) {
                    picker.imageLoader.displayImage(ImageGridActivity.this, images.get(position).path, view, size, size);
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (!picker.multiMode) {
                    selected.add(item);
                    finishWith(selected);
                    return;
                }
                if (!selected.remove(item) && selected.size() < picker.selectLimit) {
                    selected.add(item);
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.name = cursor.getString(1);
                item.mimeType = cursor.getString(2);
                String excluded = picker.excludeType == null ? null : picker.excludeType.toLowerCase();
                if (item.path != null && (excluded == null || !(("image/" + excluded).equals(item.mimeType)
                        || item.path.toLowerCase().endsWith("." + excluded)))) {
                    images.add(item);
                }
            }
        }
    }

    private void updateConfirm() {
        confirm.setText("完成(" + selected.size() + "/" + picker.selectLimit + ")");
    }

    private void finishWith(List<ImageItem> items) {
        ArrayList<ImageItem> result = new ArrayList<>();
        for (ImageItem item : items) {
            // The picture is centre-cropped without asking, unlike the library, which opens a crop
            // screen where the user moves the focus box.
            result.add(picker.crop ? crop(item) : item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result));
        finish();
    }

    /** The middle of the picture at the focus ratio, scaled to the output size, as a new file. */
    private ImageItem crop(ImageItem item) {
        Bitmap source = BitmapFactory.decodeFile(item.path);
        if (source == null) {
            return item;
        }
        int width = source.getWidth();
        int height = width * picker.focusHeight / picker.focusWidth;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * picker.focusWidth / picker.focusHeight;
        }
        Bitmap middle = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(middle, picker.outPutX, picker.outPutY, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return item;
        }
        ImageItem cropped = new ImageItem();
        cropped.path = file.getAbsolutePath();
        cropped.name = file.getName();
        cropped.mimeType = "image/jpeg";
        return cropped;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        boolean copied = false;
        if (resultCode == RESULT_OK && cameraUri != null) {
            try (InputStream in = getContentResolver().openInputStream(cameraUri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!copied) {
            if (cameraUri != null) {
                getContentResolver().delete(cameraUri, null, null);
            }
            finish();
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.mimeType = "image/jpeg";
        selected.add(item);
        finishWith(selected);
    }
}
