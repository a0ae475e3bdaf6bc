/*
 * Shows SubscriptionInfo entries as numbered cells and keeps one chosen entry in the info field. A
 * click stores the tapped entry and refreshes the list, and bindData marks v_sim_select as
 * selected only on the row whose item is that same object. OtSmsSendActivity reads the choice
 * through getSelectedSim.
 */
package com.cyvavia.laichen.ui.adapter;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.cyvavia.laichen.R;

public class SimCardRvAdapter extends RvBaseAdapter<SubscriptionInfo> {

    /**
     * Compared by reference in bindData; null until a click or setSelectedSim.
     */
    private SubscriptionInfo info;

    @Override
    protected void onItemClick(SubscriptionInfo item, RvBaseHolder<SubscriptionInfo> holder, View view, RvBaseAdapter<SubscriptionInfo> adapter) {
        super.onItemClick(item, holder, view, adapter);
        // The condition always ends in the same assignment, so tapping the selected SIM again
        // keeps it selected rather than clearing it.
        if (info == null || info != item) {
            info = item;
        }
        notifyDataChanged();
    }

    public SimCardRvAdapter(Context context, OnItemClickListener<SubscriptionInfo> onItemClickListener) {
        super(context, onItemClickListener);
    }


    @Override
    protected RvBaseHolder<SubscriptionInfo> onCreateHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<SubscriptionInfo>(inflate(R.layout.item_sim_card, parent)) {

            TextView textView;
            View view;

            @Override
            public void initView() {
                textView = (TextView) findView(R.id.tv_sim);
                view = findView(R.id.v_sim_select);
            }

            @Override
            public void bindData(SubscriptionInfo item, RvBaseAdapter<SubscriptionInfo> adapter, int position) {
                // The label comes from the list position plus one, so position 0 reads "sim卡1"
                // whatever the SIM's own slot.
                textView.setText("sim卡" + (position + 1));
                if (info == item) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        };
    }


    public SubscriptionInfo getSelectedSim() {
        return info;
    }

    /**
     * Does not redraw the rows, so the highlight only follows after the list is refreshed.
     */
    public void setSelectedSim(SubscriptionInfo info) {
        this.info = info;
    }
}
