/*
 * Result screen for the image slicer. initView reads the slice paths from the "paths" extra into
 * the field paths and shows them in a Cut9RecyclerView. initData copies each file into a new media
 * Uri and shows a toast. Confirm finishes the screen, and onDestroy clears the BitmapSlicer
 * singleton.
 */
package com.cyvavia.laichen.ui.activity.ot;

import android.net.Uri;
import android.view.View;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.base.BaseWeFenActivity;
import com.cyvavia.laichen.ui.view.Cut9RecyclerView;
import com.yalantis.ucrop.slicer.BitmapSlicer;

import java.io.File;
import java.util.ArrayList;

@BindLayout(R.layout.activity_cut9_image_success)
public class Cut9ImageSuccessActivity extends BaseWeFenActivity {
    
    private ArrayList<String> paths;
    
    @Override
    protected void initData() {
        // Copying and the toast happen only when paths is non-null. The field is null, for
        // example, when no "paths" extra was sent or initView has not yet filled it.
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                Uri     uri     = FileUtils.createMediaUri(3, file.getName(), "image/*");
                FileUtils.copyFile(file, uri);
            }
            ToastUtils.show("以为您保存到相册");
        }
    }
    
    @Override
    protected void initView() {
        setActionTitle("九宫格切图");
        Cut9RecyclerView recyclerView = findViewById(R.id.rv_cut9);
        paths = getIntent().getStringArrayListExtra("paths");
        recyclerView.setImgs(paths);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                finish();
                break;
        }
    }
    
    @Override
    protected void initClick() {
        setOnClickListener(R.id.tv_confirm);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared slicer's state once the result screen is destroyed.
        BitmapSlicer.getInstance().clear();
    }
}
