/*
 * Lets the user write a text message, pick recipients on a separate screen and pass both to an SMS
 * app. initView sets up two lists: a three-column grid of SIM subscriptions and a horizontal strip
 * of chosen recipients. Tapping add_people opens OtSmsSelectActivity with the current recipients
 * under request code 100, and onActivityResult puts the list that comes back into the strip. The
 * action bar's right button runs rightClick, which checks the input and fires an smsto: intent.
 * sendSMSS is a second route that sends directly through SmsManager, one message part at a time.
 */
package com.cyvavia.laichen.ui.activity.ot;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.HanderUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.base.BaseWeFenActivity;
import com.cyvavia.laichen.ui.adapter.SimCardRvAdapter;
import com.cyvavia.laichen.ui.adapter.SmsOtSendPeAdapter;
import com.cyvavia.laichen.ui.model.PhoneModel;

import java.util.ArrayList;

@BindLayout(R.layout.activity_ot_sms_send)
public class OtSmsSendActivity extends BaseWeFenActivity {

    private EditText etMsg;
    private SimCardRvAdapter adapter;
    private SmsOtSendPeAdapter smsSendPeAdapter;
    /**
     * Gates the SIM checks in rightClick and sendSMSS; while it is false, no SIM choice is
     * required and SmsManager.getDefault() is used.
     */
    private boolean hasPhonePermission;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setActionTitle("高效短信");
        actionBar.setRightText("发送", R.color.action_right_text);
        etMsg = findViewById(R.id.et_msg);
        RecyclerView recyclerView = findViewById(R.id.rv_sim);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Built with a null listener because the adapter tracks the tapped SIM itself in its own
        // onItemClick; it starts with no rows.
        adapter = new SimCardRvAdapter(this, null);
        recyclerView.setAdapter(adapter);

        RecyclerView rv = findViewById(R.id.rv_people);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        smsSendPeAdapter = new SmsOtSendPeAdapter(this, null);
        rv.setAdapter(smsSendPeAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one set in onClick; the returned "data" list replaces the
        // recipients wholesale rather than being merged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data == null) return;
            ArrayList<PhoneModel> phoneModels = data.getParcelableArrayListExtra("data");
            smsSendPeAdapter.setData(phoneModels);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_people) {
            // Sends the current recipients along so the selection screen can open with them
            // already chosen.
            UiHelper.from(this).putExtra("data", smsSendPeAdapter.getData()).requestCode(100).start(OtSmsSelectActivity.class);
        }
    }

    /**
     * Hands the message and the chosen recipients to the system SMS app.
     */
    @Override
    protected void rightClick() {
        // The empty check runs on the untrimmed text, so whitespace alone passes here even though
        // the body sent later is trimmed.
        if (TextUtils.isEmpty(etMsg.getText().toString())) {
            ToastUtils.show("请输入要发送的消息");
            return;
        }
        if (smsSendPeAdapter.getData().isEmpty()) {
            ToastUtils.show("选择要发送的人");
            return;
        }

        // A SIM choice is enforced only when the permission flag is set and at least one SIM is
        // listed; otherwise sending goes ahead with no SIM picked.
        if (hasPhonePermission && !adapter.getData().isEmpty() && adapter.getSelectedSim() == null) {
            ToastUtils.show("请选择要发送的sim卡！");
            return;
        }

        try {
            // Joins the numbers with ';' and cuts the trailing separator: "123" and "456" give
            // "123;456;" and then "smsto:123;456". The recipient check above guarantees at least
            // one entry, so the substring end is never negative.
            String s = "";
            for (PhoneModel model : smsSendPeAdapter.getData()) {
                s += model.first + ";";
            }
            Uri smsToUri = Uri.parse("smsto:" + s.substring(0, s.length() - 1));
            String msg = etMsg.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
            // "sms_body" carries the prefilled text that the receiving SMS app shows.
            intent.putExtra("sms_body",msg);
            startActivity(intent);
        } catch (Exception e) {
            // Fall back to the first recipient only; when no app takes that either, the user is told
            String msg = etMsg.getText().toString().trim();
            // The fallback addresses only the first recipient in the list.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + smsSendPeAdapter.getData().get(0).first));
            intent.putExtra("sms_body", msg);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                ToastUtils.show("没有可以发送短信的应用");
            }
        }

    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.add_people);
    }

    /**
     * Sends the message directly, through the selected SIM when one is available.
     */
    private void sendSMSS() {
        String msg = etMsg.getText().toString().trim();
        SmsManager smsManager = null;
        // A per-subscription manager is used only on API 22 (LOLLIPOP_MR1) and above, where
        // getSmsManagerForSubscriptionId exists; in every other case the default manager is used.
        if (hasPhonePermission && !adapter.getData().isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            smsManager = SmsManager.getSmsManagerForSubscriptionId(adapter.getSelectedSim().getSubscriptionId());
        }
        getLoading().show(null);
        if (smsManager == null) smsManager = SmsManager.getDefault();
        // divideMessage splits the text into SMS-sized parts. The outer loop runs over parts and
        // the inner over recipients, so every recipient gets part one before anyone gets part two.
        // Two parts and three recipients make six sendTextMessage calls, all with no sent or
        // delivery intents.
        ArrayList<String> strings = smsManager.divideMessage(msg);
        for (int i = 0; i < strings.size(); i++) {
            for (PhoneModel model : smsSendPeAdapter.getData()) {
                String address = model.first;
                smsManager.sendTextMessage(address, null, strings.get(i), null, null);
            }
        }
        // The loading dialog closes after a fixed 1.5 seconds, not when delivery is confirmed.
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoading().dismiss(null);
                ToastUtils.show("已完成发送");
            }
        }, 1500);
    }
}
