/*
 * A frame holding a RecyclerView that shows pictures from file paths in a grid. It starts with
 * nine "empty" placeholder cells. The imgs list is shared by reference with the inner adapter, so
 * setImgs changes it in place and then notifies the adapter. The span count becomes two for
 * exactly four items, forming a 2x2 grid, and three otherwise.
 */
package com.cyvavia.laichen.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvavia.laichen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Cut9RecyclerView extends FrameLayout {

    private GridLayoutManager layoutManager;

    public Cut9RecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public Cut9RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Cut9RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Field initializers run before each constructor body, so this list exists by the time init
     * uses it.
     */
    private List<String> imgs = new ArrayList<>();
    private MyAdapter adapter;
    private void init(Context ctx) {
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.view_cut9_recycler, this);
        // Inflating into this frame returns the frame itself. The RecyclerView is therefore read
        // as the layout root, the frame's first child.
        RecyclerView recyclerView = (RecyclerView) getChildAt(0);

        layoutManager = new GridLayoutManager(ctx,3);
        recyclerView.setLayoutManager(layoutManager);

        fillEmpty();

        // The adapter gets this same list instance, which is why later in-place edits show up
        // after a notify.
        recyclerView.setAdapter(adapter = new MyAdapter(ctx,imgs));
    }

    // Placeholder entries for an empty 3x3 grid
    private void fillEmpty(){
        // Clearing first means the list ends with exactly nine placeholders, whatever it held
        // before.
        imgs.clear();
        for (int i = 0; i < 9; i++) {
            imgs.add("empty");
        }
    }

    public void setImgs(List<String> imgs) {
        // A null or empty argument resets the grid to nine placeholders rather than leaving it
        // blank.
        this.imgs.clear();
        if (imgs == null || imgs.isEmpty()){
            fillEmpty();
        }else {
            this.imgs.addAll(imgs);
        }

        // Example: four paths give two columns and two rows; nine give a 3x3 grid; five give three
        // columns with rows of three and two.
        if (this.imgs.size() == 4){
            layoutManager.setSpanCount(2);
        }else {
            layoutManager.setSpanCount(3);
        }

        // A full refresh is needed because the list is changed in place without item-level
        // notifications.
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends RecyclerView.Adapter{
        private Context context;
        private List<String> imgs;

        MyAdapter(Context context, List<String> imgs) {
            this.context = context;
            this.imgs = imgs;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String path = imgs.get(position);
            // "empty" marks a placeholder cell and is never loaded as a file; a picture the holder
            // showed or was loading is cleared. A real path equal to "empty" is skipped the same way.
            if (TextUtils.equals("empty",path)){
                Glide.clear(((MyHolder) holder).imageView);
                return;
            }
            // Each non-placeholder entry is treated as a local file path and loaded with Glide.
            File file = new File(path);
            Glide.with(context)
                    .load(file)
                    .into(((MyHolder) holder).imageView);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return imgs == null ? 0 : imgs.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view is not attached to parent here, because the RecyclerView adds it itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_cut9_img, parent, false);
            return new MyHolder(inflate);
        }

        class MyHolder extends RecyclerView.ViewHolder{
            private ImageView imageView;
            MyHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_cut9);
            }
        }
    }
}
