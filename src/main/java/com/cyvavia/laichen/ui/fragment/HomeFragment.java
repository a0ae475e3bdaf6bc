/*
 * Builds the home screen's list of four feature entries and opens the matching screen when one is
 * tapped. initView creates the adapter, attaches it to the RecyclerView and registers this
 * fragment as its item click listener. initData then fills the adapter, so it needs initView to
 * have run first, or mainFmtRvAdapter is still null. itemClick picks the target screen from each
 * model's type code.
 */
package com.cyvavia.laichen.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.ot.Cut9ImageActivity;
import com.cyvavia.laichen.ui.activity.ot.OcrTxtActivity;
import com.cyvavia.laichen.ui.activity.ot.OtSmsSendActivity;
import com.cyvavia.laichen.ui.adapter.HomeFmtRvAdapter;
import com.cyvavia.laichen.ui.model.MainFmtRvModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:首页
 */
@BindLayout(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements OnItemClickListener<MainFmtRvModel> {

    private HomeFmtRvAdapter mainFmtRvAdapter;

    @Override
    protected void initData() {
        List<MainFmtRvModel> models = new ArrayList<>();

        // The last argument is the type code that itemClick switches on, so it must stay in step
        // with the cases there.
        models.add(new MainFmtRvModel(R.mipmap.ic_home_sms,"高效短信","省时省力更省心",1));
        models.add(new MainFmtRvModel(R.mipmap.ic_home_cut9,"九宫格切图","一键切九图，排版不求人",2));
        models.add(new MainFmtRvModel(R.mipmap.ic_home_camera_ocr,"拍照识别文字","拍照转文字，文字秒提取",3));
        models.add(new MainFmtRvModel(R.mipmap.ic_home_image_ocr,"图片识字文字","识图取字，文字秒转",4));

        mainFmtRvAdapter.setData(models);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The assignment inside the call keeps the adapter in the field that initData later fills.
        recyclerView.setAdapter(mainFmtRvAdapter = new HomeFmtRvAdapter(mContext, this));
    }

    @Override
    protected void initClick() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void itemClick(MainFmtRvModel t, int position, View data, RvBaseAdapter<MainFmtRvModel> adapter) {
        // A type code with no matching case does nothing on tap.
        switch (t.type){
            case 1:
                UiHelper.from(HomeFragment.this).startActivity(OtSmsSendActivity.class);
                break;
            case 2:
                UiHelper.from(HomeFragment.this).startActivity(Cut9ImageActivity.class);
                break;
            case 3:
                // Entries 3 and 4 open the same activity and differ only in the "type" extra, 1
                // for the camera entry and 2 for the image entry.
                UiHelper.from(HomeFragment.this)
                        .putExtra("type",1)
                        .startActivity(OcrTxtActivity.class);
                break;
            case 4:
                UiHelper.from(HomeFragment.this)
                        .putExtra("type",2)
                        .startActivity(OcrTxtActivity.class);
                break;
        }
    }
}
