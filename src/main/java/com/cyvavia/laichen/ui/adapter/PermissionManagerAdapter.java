/*
 * Lists PermissionManagerBean entries, each item_permission_manager row showing the bean's name
 * and description in two TextViews. Both views are looked up once when the holder is created.
 * bindData overwrites both fields on every bind, so recycled rows never keep stale text.
 */
package com.cyvavia.laichen.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.model.PermissionManagerBean;

public class PermissionManagerAdapter extends RvBaseAdapter<PermissionManagerBean> {

    /**
     * Clicks go to the listener passed here through RvBaseAdapter; nothing in this adapter reacts
     * to them.
     */
    public PermissionManagerAdapter(Context context, OnItemClickListener<PermissionManagerBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<PermissionManagerBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<PermissionManagerBean>(inflate(R.layout.item_permission_manager,parent)) {
            TextView p_name;
            TextView p_des;

            @Override
            public void initView() {
                p_name = (TextView) findView(R.id.tv_permission_name);
                p_des = (TextView) findView(R.id.tv_permission_desc);
            }

            @Override
            public void bindData(PermissionManagerBean item, RvBaseAdapter<PermissionManagerBean> adapter, int position) {
                p_name.setText(item.name);
                p_des.setText(item.desc);
            }
        };
    }
}
