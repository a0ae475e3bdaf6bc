/*
 * Shows the chosen recipients as a horizontal strip in OtSmsSendActivity, each
 * item_sms_send_person cell showing the PhoneModel's second field. The activity replaces this data
 * with the selection screen's result and reads getData() to build addresses from each item's first
 * field.
 */
package com.cyvavia.laichen.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.model.PhoneModel;

public class SmsOtSendPeAdapter extends RvBaseAdapter<PhoneModel> {

    public SmsOtSendPeAdapter(Context context, OnItemClickListener<PhoneModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<PhoneModel> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<PhoneModel>(inflate(R.layout.item_sms_send_person,parent)) {
            TextView textView;
            @Override
            public void initView() {
                textView = (TextView) findView(R.id.tv_person);
            }

            @Override
            public void bindData(PhoneModel item, RvBaseAdapter<PhoneModel> adapter, int position) {
                // second is the visible label here, while the activity uses first as the address.
                textView.setText(item.second);
            }
        };
    }
}
