/*
 * Called by RvBaseAdapter after its own onItemClick hook, with the tapped row's item, adapter
 * position, view and adapter.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

public interface OnItemClickListener<T> {
    void itemClick(T t, int position, View view, RvBaseAdapter<T> adapter);
}
