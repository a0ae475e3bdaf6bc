/*
 * Splits one picked image into a chosen number of pieces. The rightmost action-bar button opens
 * the shared ImagePicker grid with request code 100. onActivityResult stores the first result as a
 * file Uri, shows the slicer view and feeds it the image with the current piece count. The two,
 * three, four, six and nine buttons call updatePicNum, which reloads the image with the new count.
 * Confirm calls slice, and slicerListener hands the resulting paths to Cut9ImageSuccessActivity.
 * The fields uri and selectNum are shared by these steps, and nothing happens until uri is set.
 */
package com.cyvavia.laichen.ui.activity.ot;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.base.BaseWeFenActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yalantis.ucrop.slicer.SlicerListener;
import com.yalantis.ucrop.slicer.SlicerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.GlideImageLoader;

/**
 * 九宫格切图
 */
@BindAction(actionNead = true)
@BindLayout(R.layout.activity_cut9_image)
@BindPermissionManifest(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
public class Cut9ImageActivity extends BaseWeFenActivity {
    
    private static final String KEY = "key";
    
    // Piece count applied when an image arrives. It starts at 2. Because updatePicNum returns
    // before storing the count while uri is null, a count tapped before any image is picked is
    // dropped and 2 is still used.
    private int selectNum = 2;
    
    private ImagePicker imagePicker;
    private SlicerView slicerView;
    private View picTwo;
    private View picThree;
    private View picFour;
    private View picSix;
    private View picNine;
    // File Uri of the picked image. It is null until onActivityResult accepts a pick, and both
    // confirm and updatePicNum check it.
    private Uri uri;
    
    // One listener instance is passed to every setImage call. Both outcomes close the loading
    // indicator that confirm opened.
    private final SlicerListener slicerListener = new SlicerListener() {
        @Override
        public void onSuccess(List<String> bitmaps) {
            getLoading().dismiss(null);
            // The list is cast to a raw ArrayList so putExtra can carry it under "paths", the key
            // Cut9ImageSuccessActivity reads back. finishSelf is chained so this screen is
            // finished along with starting the next one.
            UiHelper.from(Cut9ImageActivity.this).putExtra("paths", (ArrayList) bitmaps)
                    .finishSelf().start(Cut9ImageSuccessActivity.class);
        }
        
        @Override
        public void onFailure(String error) {
            getLoading().dismiss(null);
            ToastUtils.show(error);
        }
    };
    
    @Override
    protected void initView() {
        setActionTitle("九宫格切图");
        actionBar.setRightText("上传图片", R.color.action_right_text);
        
        slicerView = findViewById(R.id.slicer_view);
        picTwo = findViewById(R.id.pic_two);
        picThree = findViewById(R.id.pic_three);
        picFour = findViewById(R.id.pic_four);
        picSix = findViewById(R.id.pic_six);
        picNine = findViewById(R.id.pic_nine);
        // Stays invisible until onActivityResult receives a picked image.
        slicerView.setVisibility(View.INVISIBLE);
        
        initImagePicker();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any slicing in progress whenever the screen leaves the foreground.
        slicerView.cancel();
    }
    
    /**
     * 上传图片
     */
    @Override
    protected void rightClick() {
        addPic();
    }
    
    private void addPic() {
        // The picker is a shared singleton, so each launch narrows it to one image and excludes
        // gifs, overriding the limit of 2 set in initImagePicker.
        imagePicker.setSelectLimit(1);
        imagePicker.setExcludeType("gif");
        Intent intent = new Intent(Cut9ImageActivity.this, ImageGridActivity.class);
        // Request code 100 is the value onActivityResult matches.
        startActivityForResult(intent, 100);
    }
    
    // Configures the singleton picker for this screen: multi mode without a camera tile, cropping
    // on with a rectangle style, an 800x800 focus box and 1000x1000 output.
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(2);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }
    
    @Override
    protected void initClick() {
        setOnClickListener(R.id.tv_confirm);
        setOnClickListener(picTwo);
        setOnClickListener(picThree);
        setOnClickListener(picFour);
        setOnClickListener(picSix);
        setOnClickListener(picNine);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_four:
                updatePicNum(4);
                break;
            case R.id.tv_confirm:
                // Loading is shown before the null check, so with no image it is closed again at
                // once. Otherwise it stays up until slicerListener reports success or failure.
                getLoading().show(null);
                if (uri == null) {
                    getLoading().dismiss(null);
                    ToastUtils.show("请先选择图片");
                    return;
                }
                slicerView.slice();
                break;
            case R.id.pic_nine:
                updatePicNum(9);
                break;
            case R.id.pic_six:
                updatePicNum(6);
                break;
            case R.id.pic_three:
                updatePicNum(3);
                break;
            case R.id.pic_two:
                updatePicNum(2);
                break;
        }
    }
    
    // With an image present, stores the count, clears the selected state on all five buttons,
    // selects the matching one and reloads the image into the slicer. For example, num 6 selects
    // picSix, then calls setSlicerNum(6) and setImage.
    private void updatePicNum(int num) {
        if (uri == null) {
            return;
        }
        selectNum = num;
        picTwo.setSelected(false);
        picThree.setSelected(false);
        picFour.setSelected(false);
        picSix.setSelected(false);
        picNine.setSelected(false);
        switch (num) {
            // Any value other than 2, 3, 4 or 6 falls into the nine branch for highlighting, but
            // the raw number is still passed to setSlicerNum.
            default:
            case 9:
                picNine.setSelected(true);
                break;
            case 6:
                picSix.setSelected(true);
                break;
            case 4:
                picFour.setSelected(true);
                break;
            case 3:
                picThree.setSelected(true);
                break;
            case 2:
                picTwo.setSelected(true);
                break;
        }
        slicerView.setSlicerNum(num);
        slicerView.setImage(uri, slicerListener);
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries data is handled; a cancel or any other code is
        // ignored.
        if (requestCode == 100 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items != null && items.size() >= 1) {
                ImageItem item = items.get(0);
                // Only the first item is used, and its path is wrapped as a file Uri.
                uri = Uri.fromFile(new File(item.path));
                slicerView.setVisibility(View.VISIBLE);
                // Reapplies the stored count, so a count chosen for an earlier image carries over
                // to the new one (2 if none was chosen).
                updatePicNum(selectNum);
            } else {
                ToastUtils.show("图片选取失败，请重试");
            }
        }
    }
}
