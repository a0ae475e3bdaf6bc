/*
 * Lists PhoneModel contacts for picking, each row showing second as the name, first as the number,
 * and a check image. Selection lives in selectedModels. A click toggles membership and updates
 * that holder's image directly, and bindData works out the check again from membership, so
 * recycled rows stay correct. setSelectedModels seeds the list and getSelectedModels exposes it.
 */
package com.cyvavia.laichen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.model.PhoneModel;

import java.util.ArrayList;
import java.util.List;

public class SmsSelectAdapter extends RvBaseAdapter<PhoneModel> {

    /**
     * contains and remove go by PhoneModel.equals, so a preselected model passed in from another
     * screen shows as checked only if it is equal to the row's item.
     */
    private final List<PhoneModel> selectedModels = new ArrayList<>();

    public SmsSelectAdapter(Context context, OnItemClickListener<PhoneModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected void onItemClick(PhoneModel item, RvBaseHolder<PhoneModel> holder, View view, RvBaseAdapter<PhoneModel> adapter) {
        super.onItemClick(item, holder, view, adapter);
        // The first tap adds the item and checks it, and a second tap removes and unchecks it;
        // only the tapped holder is updated, without refreshing the list.
        if (selectedModels.contains(item)) {
            selectedModels.remove(item);
            holder.setChecked(false);
        } else {
            selectedModels.add(item);
            holder.setChecked(true);
        }
    }

    /**
     * Copies into the existing list instead of keeping the caller's list; null leaves the
     * selection empty.
     */
    public void setSelectedModels(List<PhoneModel> models) {
        selectedModels.clear();
        if (models != null) {
            selectedModels.addAll(models);
        }
    }

    @Override
    protected RvBaseHolder<PhoneModel> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<PhoneModel>(inflate(R.layout.item_sms_select, parent)) {
            TextView nameTv, phoneTv;
            ImageView imageView;

            @Override
            public void initView() {
                nameTv = (TextView) findView(R.id.tv_name);
                phoneTv = (TextView) findView(R.id.tv_phone);
                imageView = (ImageView) findView(R.id.iv_select);
            }

            @Override
            public void bindData(PhoneModel item, RvBaseAdapter<PhoneModel> adapter, int position) {
                nameTv.setText(item.second);
                phoneTv.setText(item.first);

                // setChecked is overridden below to drive the image's selected state.
                setChecked(selectedModels.contains(item));
            }

            @Override
            public void setChecked(boolean select) {
                imageView.setSelected(select);
            }
        };
    }


    /**
     * Returns the live internal list, so later taps change what the caller holds.
     */
    public List<PhoneModel> getSelectedModels() {
        return selectedModels;
    }
}
