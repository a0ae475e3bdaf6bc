/*
 * Recognizes text in a photo. The "type" extra selects camera mode (1, the default) or album mode
 * (2) and sets the title, labels and icon to match. onCreate initializes and starts the TDiscern
 * singleton and sets up the shared ImagePicker, and onResume resumes the recognizer. The action
 * button opens the picker grid, through a camera-permission request in camera mode.
 * onActivityResult passes the first picked path to nextOcr, which decodes it and runs recognition.
 * ocrData then writes the recognized lines into the editable field, which the copy and share
 * buttons read.
 */
package com.cyvavia.laichen.ui.activity.ot;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.discern.TDiscern;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.CoppyHelper;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.base.BaseWeFenActivity;
import com.lib.pay.ShareUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.GlideImageLoader;

@BindLayout(R.layout.activity_ocr_txt)
@BindPermissionManifest(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class OcrTxtActivity extends BaseWeFenActivity {
    
    private View   llCamera;
    private EditText etMsg;
    // Values for the "type" extra. initView falls back to TYPE_CAMERA when the extra is missing.
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PHOTO  = 2;
    
    private ImagePicker imagePicker;
    
    // Read once in initView and checked again in onClick. Any value other than 1 or 2 leaves the
    // layout's default labels and makes the action button do nothing.
    private int    type;
    private TDiscern         ocr;
    
    @Override
    protected void initClick() {
        setOnClickListener(llCamera);
        setOnClickListener(R.id.ll_action);
        setOnClickListener(R.id.tv_copy);
        setOnClickListener(R.id.tv_share);
    }
    
    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 1);
        llCamera = findViewById(R.id.ll_camera);
        etMsg = findViewById(R.id.et_msg);
        TextView tvAciton   = findViewById(R.id.tv_action);
        TextView tvCameraIp = findViewById(R.id.tv_camera_tip);
        ImageView ivIc       = findViewById(R.id.iv_icon);
        if (type == TYPE_CAMERA) {
            setActionTitle("拍照识别文字");
            tvAciton.setText("拍照识别");
            tvCameraIp.setText("拍照识别文字");
            ivIc.setImageResource(R.mipmap.ic_ocr_camera);
        } else if (type == TYPE_PHOTO) {
            setActionTitle("图片识别文字");
            tvAciton.setText("手机相册识别");
            tvCameraIp.setText("图片识别文字");
            ivIc.setImageResource(R.mipmap.ic_ocr_photo);
        }
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first. Then the recognizer singleton is initialized with the
        // application context and started, and the picker is configured.
        super.onCreate(savedInstanceState);
        ocr = TDiscern.getInstance();
        ocr.init(getApplication());
        ocr.start();
        
        initImagePicker();
    }
    
    // Decodes the file into a full bitmap. If decoding fails with null or an exception, it returns
    // without showing loading. Otherwise it shows loading and hands the bitmap to the recognizer.
    private void nextOcr(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        getLoading().show(null);
        TDiscern.getInstance().discern(bitmap, (type, msg, bitmapDeal, msgList) -> {
            getLoading().dismiss(null);
            // In this callback, type is the success flag and shadows the field of the same name.
            // The lines are joined with no separator only to test whether any text was found.
            if (type) {
                final String join = TextUtils.join("", msgList);
                if (TextUtils.isEmpty(join)) {
                    ToastUtils.show("未解析到文字");
                } else {
                    ocrData(join, msgList);
                }
            } else {
                ToastUtils.show("识别失败，msg:" + msg);
            }
        });
    }
    
    // With text, hides the camera prompt and shows the lines separated by newlines, so ["ab",
    // "cd"] becomes "ab\ncd". With empty text it shows the prompt again, but nextOcr only calls
    // this method with non-empty text.
    protected void ocrData(String join, List<String> msgList) {
        if (TextUtils.isEmpty(join)) {
            llCamera.setVisibility(View.VISIBLE);
        } else {
            llCamera.setVisibility(View.GONE);
            String msg = TextUtils.join("\n", msgList);
            etMsg.setText(msg);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (ocr != null) {
            // Resumes the recognizer each time the screen returns to the foreground.
            ocr.resume();
        }
    }
    
    // Opens the album grid limited to one image with gifs excluded. Request 100 is what
    // onActivityResult matches.
    protected void addPic() {
        imagePicker.setSelectLimit(1);
        imagePicker.setExcludeType("gif");
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }
    
    protected void toCamera() {
        imagePicker.setSelectLimit(1);
        imagePicker.setExcludeType("gif");
        Intent intent = new Intent(this, ImageGridActivity.class);
        // This is the only difference from addPic. Per its comment, it opens the camera directly,
        // and the result arrives through the same request code 100.
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        startActivityForResult(intent, 100);
    }
    
    // Cropping is disabled so the picked file path goes straight to recognition. These settings
    // are reapplied here because the picker is a shared singleton.
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(2);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries data is handled; cancels are ignored.
        if (requestCode == 100 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items != null && items.size() >= 1) {
                ImageItem item = items.get(0);
                // Only the first picked image is recognized.
                nextOcr(item.path);
            } else {
                ToastUtils.show("图片选取失败，请重试");
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_action:
                if (type == TYPE_CAMERA) {
                    // Camera mode asks for camera permissions first and opens the camera only when
                    // they are granted. A denial does nothing.
                    getPermision().request(PermissionUtils.getCameraPermissions(), new PermissionCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                toCamera();
                            }
                        }
                    });
                } else if (type == TYPE_PHOTO) {
                    addPic();
                }
                break;
            case R.id.tv_copy:
                // Copy and share use whatever the editable field holds at the moment, including
                // user edits or empty text.
                CoppyHelper.copy(etMsg.getText().toString());
                ToastUtils.show("已复制");
                break;
            case R.id.tv_share:
                ShareUtils.shareText(this, etMsg.getText().toString());
                break;
        }
    }
}
