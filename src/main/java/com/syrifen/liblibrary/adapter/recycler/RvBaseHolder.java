/*
 * Finds a row's views once at construction and fills them on each bind; setChecked mirrors a
 * selection flag onto the row view's selected state.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row: initView finds its views once, bindData fills them.
 */
public abstract class RvBaseHolder<T> extends RecyclerView.ViewHolder {

    public RvBaseHolder(View itemView) {
        super(itemView);
        // Runs inside the super constructor, before subclass field initializers, so a subclass
        // field with its own initializer would overwrite what initView set.
        initView();
    }

    public abstract void initView();

    public abstract void bindData(T item, RvBaseAdapter<T> adapter, int position);

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public void setChecked(boolean select) {
        itemView.setSelected(select);
    }
}
