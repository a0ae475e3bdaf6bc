/*
 * Builds the "mine" list of seven entries and reacts to a tap on one of them. Depending on the
 * entry, it shows a dialog, opens the permission screen or the about screen, or opens a web page.
 * initView creates the adapter and sets this fragment as its click listener. initData then fills
 * it, so initData needs initView to have run first. Entries 3 to 6 each read a URL from the shared
 * DataHelper config. They pass that URL and the row's own label to H5Activity under "key_url" and
 * "key_title".
 */
package com.cyvavia.laichen.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.dialog.KfShowDialog;
import com.cyvavia.laichen.ui.activity.ot.MinePermissionManagerActivity;
import com.cyvavia.laichen.ui.adapter.MineFmtRvAdapter;
import com.cyvavia.laichen.ui.model.MineModel;
import com.login.acticity.AboutActivity;
import com.login.acticity.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:我的
 */
@BindLayout(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements OnItemClickListener<MineModel> {
    private MineFmtRvAdapter adapter;

    @Override
    protected void initData() {
        List<MineModel> models = new ArrayList<>();

        // Type codes 1 to 7 match the cases in itemClick; a new row needs both a model here and a
        // case there.
        models.add(new MineModel("客服",1));
        models.add(new MineModel("权限管理",2));
        models.add(new MineModel("用户协议",3));
        models.add(new MineModel("隐私政策",4));
        models.add(new MineModel("儿童隐私保护声明",5));
        models.add(new MineModel("第三方信息共享清单",6));
        models.add(new MineModel("关于",7));

        adapter.setData(models);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The field must be set before initData calls setData on it.
        adapter = new MineFmtRvAdapter(mContext, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initClick() {

    }

    @Override
    public void itemClick(MineModel t, int position, View data, RvBaseAdapter<MineModel> adapter) {
        switch (t.type){
            case 1:
                // Each tap builds and shows a new dialog instance.
                KfShowDialog dialog = new KfShowDialog(mContext);
                dialog.show();
                break;
            case 2:
                UiHelper.from(MineFragment.this).startActivity(MinePermissionManagerActivity.class);
                break;
            case 3:
                // The URL is read from the config at tap time, not when the list is built. The row
                // label is passed as the page title, so the page header matches the tapped row.
                UiHelper.from(MineFragment.this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().userAgreementUrl)
                        .putExtra("key_title", t.title)
                        .startActivity(H5Activity.class);
                break;
            case 4:
                UiHelper.from(MineFragment.this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().privacyPolicyUrl)
                        .putExtra("key_title", t.title)
                        .startActivity(H5Activity.class);
                break;
            case 5:
                UiHelper.from(MineFragment.this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().childPrivacyUrl)
                        .putExtra("key_title", t.title)
                        .startActivity(H5Activity.class);
                break;
            case 6:
                UiHelper.from(MineFragment.this)
                        .putExtra("key_url", DataHelper.getInstance().getConfig().thirdPartyShareUrl)
                        .putExtra("key_title", t.title)
                        .startActivity(H5Activity.class);
                break;
            case 7:
                // Unlike entries 3 to 6, this entry starts its activity with no extras.
                UiHelper.from(MineFragment.this).startActivity(AboutActivity.class);
                break;
        }
    }
}
