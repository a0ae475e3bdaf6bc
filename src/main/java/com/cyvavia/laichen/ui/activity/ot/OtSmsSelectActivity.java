/*
 * Contact picker for the bulk SMS feature. initData gives the adapter the selections passed in
 * under "data". It then requests READ_CONTACTS and, once granted, loads contacts on a new thread.
 * doInBackground walks every contact, queries its phone numbers, strips them to digits and keeps
 * the first contact for each number, building PhoneModel items with first as the number and second
 * as the name. onComplete fills the adapter. The right action returns the selection under "data"
 * and finishes.
 */
package com.cyvavia.laichen.ui.activity.ot;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.base.BaseWeFenActivity;
import com.cyvavia.laichen.ui.adapter.SmsSelectAdapter;
import com.cyvavia.laichen.ui.model.PhoneModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindLayout(R.layout.activity_ot_sms_select)
public class OtSmsSelectActivity extends BaseWeFenActivity {
    
    private SmsSelectAdapter adapter;
    
    @Override
    protected void initView() {
        setActionTitle("高效短信");
        actionBar.setRightText("选择", R.color.action_right_text);
        
        RecyclerView recyclerView = findViewById(R.id.rv_sms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No click listener is given; the adapter keeps track of selected models itself.
        adapter = new SmsSelectAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    protected void initData() {
        ArrayList<PhoneModel> selectData = getIntent().getParcelableArrayListExtra("data");
        // The caller's previous selection is handed over before the contacts load.
        // getParcelableArrayListExtra returns null when the extra is missing.
        adapter.setSelectedModels(selectData);
        getPermision().request(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    initContacts();
                } else {
                    ToastUtils.show("通讯录权限获取失败");
                }
            }
        });
    }
    
    @Override
    protected void rightClick() {
        // Nothing is returned to the caller until at least one contact is selected.
        if (adapter.getSelectedModels().isEmpty()) {
            ToastUtils.show("请选择要发送的人");
            return;
        }
        // The selection goes back under the same "data" key this screen reads on entry.
        UiHelper.from(this).finishSelf()
                .putExtra("data", adapter.getSelectedModels())
                .setResult();
    }
    
    private void initContacts() {
        // Loading is shown before the thread starts and closed in onComplete.
        getLoading().show(null);
        Thread thread = new Thread(new RunnableAsync(new RunnableCallback<List<PhoneModel>>() {
            @Override
            public void onComplete(List<PhoneModel> phoneModels) {
                getLoading().dismiss(null);
                adapter.setData(phoneModels);
            }
            
            @Override
            public List<PhoneModel> doInBackground() {
                List<PhoneModel> list = new ArrayList<>();
                Cursor           cursor = null;
                Cursor           phonesCursor = null;
                try {
                    Uri     uri = ContactsContract.Contacts.CONTENT_URI;
                    String phoneName = "display_name";
                    // Columns are later read by index: 0 is _ID and 1 is display_name.
                    String[] projection = {ContactsContract.Contacts._ID, phoneName, "sort_key"};
                    
                    // Contacts are ordered by display name, descending.
                    cursor = getContentResolver().query(uri, projection, null, null, phoneName + " DESC");
                    
                    // A null or empty cursor yields an empty list.
                    if (null == cursor) {
                        return list;
                    }
                    
                    if (cursor.moveToFirst() == false) {
                        cursor.close();
                        return list;
                    }
                    
                    // keyed by digits-only number, to skip duplicate numbers
                    Map<String, String> phoneMap = new HashMap<>();
                    
                    // Both loops also stop once the activity is finishing, and the numbers
                    // collected so far are returned.
                    while (!isFinishing()) {
                        long id   = cursor.getLong(0);
                        String name = cursor.getString(1);
                        
                        String[] projection1 = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                        // Each contact gets its own phone query, filtered by its contact_id.
                        phonesCursor = LibUtils.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection1, "contact_id=" + id, null, null);
                        if (phonesCursor != null) {
                            if (phonesCursor.moveToFirst()) {
                                while (!isFinishing()) {
                                    // Removes every non-digit, so "+1 (555) 010" becomes
                                    // "1555010", and the same number written in different formats
                                    // maps to one key.
                                    String phone = phonesCursor.getString(0).replaceAll("[^\\d]+", "");
                                    // The first contact seen with a number keeps it, and later
                                    // contacts with the same digits are skipped. Only the map's
                                    // keys matter.
                                    if (!phoneMap.containsKey(phone)) {
                                        phoneMap.put(phone, "");
                                        PhoneModel item = new PhoneModel();
                                        item.first = phone;
                                        item.second = name;
                                        list.add(item);
                                    }
                                    if (!phonesCursor.moveToNext()) {
                                        break;
                                    }
                                }
                            }
                            phonesCursor.close();
                        }
                        if (cursor.moveToNext() == false) {
                            break;
                        }
                    }
                    cursor.close();
                } catch (Exception exception) {
                    // On any exception both cursors are closed and the error text is shown. The
                    // partly built list is still returned by the line below.
                    if (phonesCursor != null) phonesCursor.close();
                    if (cursor != null) cursor.close();
                    ToastUtils.show(exception.toString());
                }
                return list;
            }
        }
        ));
        thread.start();
    }
    
    
}
