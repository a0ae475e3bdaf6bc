/*
 * Lists three permission entries: storage, camera and contacts. Each one describes which feature
 * stops working if the permission is refused. The activity is its own item listener, so tapping a
 * row opens the system app-details settings page for this package, where the user can change
 * permissions.
 */
package com.cyvavia.laichen.ui.activity.ot;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.base.BaseWeFenActivity;
import com.cyvavia.laichen.ui.adapter.PermissionManagerAdapter;
import com.cyvavia.laichen.ui.model.PermissionManagerBean;

import java.util.ArrayList;
import java.util.List;

@BindAction(actionNead = true)
@BindLayout(R.layout.activity_mine_permission_manager)
public class MinePermissionManagerActivity extends BaseWeFenActivity implements OnItemClickListener<PermissionManagerBean> {
    
    private PermissionManagerAdapter adapter;
    
    @Override
    protected void initView() {
        setActionTitle("权限管理");
        RecyclerView recyclerView = findViewById(R.id.rv_permission);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the item click listener, so row taps reach itemClick.
        adapter = new PermissionManagerAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    protected void initData() {
        List<PermissionManagerBean> list = new ArrayList<>();
        list.add(new PermissionManagerBean("存储权限", "拒绝此权限，将无法使用九宫格切图和图片识别文字功能", 1));
        list.add(new PermissionManagerBean("拍照权限", "拒绝此权限，将无法使用拍照识别文字功能", 2));
        list.add(new PermissionManagerBean("通讯录权限", "拒绝此权限，将无法使用高效短信功能", 3));
        adapter.setData(list);
    }
    
    @Override
    public void itemClick(PermissionManagerBean bean, int position, View view, RvBaseAdapter<PermissionManagerBean> adapter) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:" URI carrying this app's package name, which is the data form the app
        // details settings action takes.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
