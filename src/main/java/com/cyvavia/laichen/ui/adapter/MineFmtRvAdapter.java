/*
 * Shows each MineModel as a one-text row of item_mine_fmt, setting tv_name to the item's title.
 * The view is found once per holder in initView, and bindData only assigns the text.
 */
package com.cyvavia.laichen.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.model.MineModel;

public class MineFmtRvAdapter extends RvBaseAdapter<MineModel> {

    /**
     * The listener is handed to RvBaseAdapter unchanged; this adapter keeps no selection state of
     * its own.
     */
    public MineFmtRvAdapter(Context context, OnItemClickListener<MineModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MineModel> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MineModel>(inflate(R.layout.item_mine_fmt, parent)) {

            TextView textView;

            @Override
            public void initView() {
                textView = (TextView) findView(R.id.tv_name);
            }

            @Override
            public void bindData(MineModel item, RvBaseAdapter<MineModel> adapter, int position) {
                textView.setText(item.title);
            }
        };
    }
}
