/*
 * Generic RecyclerView adapter that keeps its own copy of the rows. setData replaces the contents
 * and rebinds everything, subclasses create holders through onCreateHolder, and onBindViewHolder
 * hands each item to the holder's bindData. Each new holder gets one click listener that resolves
 * the current position at tap time and calls the onItemClick hook before the external listener.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter: a tap on a row reaches onItemClick, then the listener's itemClick.
 */
public abstract class RvBaseAdapter<T> extends RecyclerView.Adapter<RvBaseHolder<T>> {

    protected Context mContext;
    /**
     * May be null; taps then reach only the onItemClick hook.
     */
    private final OnItemClickListener<T> onItemClickListener;
    /**
     * setData copies into this list, so later changes to the caller's list are not seen.
     */
    private final ArrayList<T> data = new ArrayList<>();

    public RvBaseAdapter(Context context, OnItemClickListener<T> onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract RvBaseHolder<T> onCreateHolder(ViewGroup parent, int viewType);

    /**
     * attachToRoot is false so RecyclerView adds the row itself, while parent still supplies the
     * layout params.
     */
    protected View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layout, parent, false);
    }

    protected void onItemClick(T item, RvBaseHolder<T> holder, View view, RvBaseAdapter<T> adapter) {
    }

    /**
     * A null list simply empties the adapter; either way every row is rebound.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live internal list; edits to it show up only after notifyDataChanged.
     */
    public ArrayList<T> getData() {
        return data;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RvBaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RvBaseHolder<T> holder = onCreateHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at creation, because holders are recycled
                // across rows; NO_POSITION means the row is not currently bound, so the tap is
                // ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                T item = data.get(position);
                onItemClick(item, holder, v, RvBaseAdapter.this);
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(item, position, v, RvBaseAdapter.this);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<T> holder, int position) {
        holder.bindData(data.get(position), this, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
