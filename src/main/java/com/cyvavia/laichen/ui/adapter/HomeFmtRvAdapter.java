/*
 * Binds each MainFmtRvModel to an item_home_fmt row showing an icon, a title and a description.
 * The holder looks up its three views once in initView, and bindData only assigns values, so a
 * recycled row is fully overwritten on every bind. Clicks reach the listener passed to the
 * constructor through RvBaseAdapter.
 */
package com.cyvavia.laichen.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.model.MainFmtRvModel;

public class HomeFmtRvAdapter extends RvBaseAdapter<MainFmtRvModel> {


    public HomeFmtRvAdapter(Context context, OnItemClickListener<MainFmtRvModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MainFmtRvModel> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MainFmtRvModel>(inflate(R.layout.item_home_fmt, parent)) {
            ImageView imageView;
            TextView textView;
            TextView content;

            @Override
            public void initView() {
                imageView = (ImageView) findView(R.id.iv_icon);
                textView = (TextView) findView(R.id.tv_title);
                content = (TextView) findView(R.id.tv_content);
            }

            @Override
            public void bindData(MainFmtRvModel item, RvBaseAdapter<MainFmtRvModel> adapter, int position) {
                // iconRes goes straight to setImageResource, so it must be a drawable resource id.
                imageView.setImageResource(item.iconRes);
                textView.setText(item.title);
                content.setText(item.desc);
            }
        };
    }

}
