/*
 * Robolectric tests of the group SMS screens. The Contacts provider, registered under the contacts
 * authority, answers both the contact list and the phone queries; pickContactsThenSendToAll opens
 * the send screen from home row 0, picks both contacts, hands the result back and checks the
 * SENDTO intent and the fallback when no app takes it. The other tests check that an empty message
 * is refused before a missing recipient, and that a denied contacts permission brings a toast and
 * an explaining dialog.
 */
package com.cyvavia.laichen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyvavia.laichen.AppStart;
import com.cyvavia.laichen.QueryProvider;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.ui.activity.MainActivity;
import com.cyvavia.laichen.ui.activity.ot.OtSmsSelectActivity;
import com.cyvavia.laichen.ui.activity.ot.OtSmsSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    /** The phone's address book: two contacts, three numbers, one of them twice. */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection, so each row must hold as many values as
            // columns were asked for, three for contacts and one for phones; MatrixCursor throws
            // otherwise.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                // Contact 2 comes first, and the expected list below keeps this order.
                cursor.addRow(new Object[]{2L, "李四", "li"});
                cursor.addRow(new Object[]{1L, "张三", "zhang"});
            } else if ("contact_id=2".equals(selection)) {
                cursor.addRow(new Object[]{"8613800000000"});
            } else {
                cursor.addRow(new Object[]{"+86 138-0000-0000"});
                cursor.addRow(new Object[]{"139 0000 1111"});
            }
            return cursor;
        }
    }

    private static OtSmsSendActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.findViewById(R.id.rv_home)).getChildAt(0).performClick();
        return Robolectric.buildActivity(OtSmsSendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Twenty rounds of 50 ms, about one second, idling the main looper each time so results that
     * other threads post to it get delivered.
     */
    private static void waitForMainThreadWork() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pickContactsThenSendToAll() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered and granted before the screen opens, so its contact queries reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        OtSmsSendActivity send = openFromHome();
        send.findViewById(R.id.add_people).performClick();
        ShadowActivity.IntentForResult request = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);

        OtSmsSelectActivity select = Robolectric.buildActivity(OtSmsSelectActivity.class, request.intent).setup().get();
        waitForMainThreadWork();
        RecyclerView list = select.findViewById(R.id.rv_sms);
        // texts puts name and number on separate lines; the regex joins each pair, so
        // "name\nnumber\n" becomes "name number\n".
        assertEquals("李四 8613800000000\n张三 13900001111\n", AppStart.texts(list).replaceAll("(.+)\n(.+)\n", "$1 $2\n"));
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_select).isSelected());
        // Confirming ends the select screen with its result intent set.
        select.findViewById(R.id.lib_action_right).performClick();
        assertTrue(select.isFinishing());

        // Hands the select screen's result back for the same request.
        shadowOf(send).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("李四\n张三\n", AppStart.texts(send.findViewById(R.id.rv_people)));
        send.findViewById(R.id.add_people).performClick();
        OtSmsSelectActivity again = Robolectric.buildActivity(OtSmsSelectActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
        waitForMainThreadWork();
        // Reopening carries the current picks, so the first row is already selected.
        assertTrue(((RecyclerView) again.findViewById(R.id.rv_sms)).getChildAt(0).findViewById(R.id.iv_select).isSelected());
        ((EditText) send.findViewById(R.id.et_msg)).setText(" 你好 ");
        send.findViewById(R.id.lib_action_right).performClick();
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Numbers are joined with ';' in pick order.
        assertEquals("smsto:8613800000000;13900001111", sms.getDataString());
        // The spaces around the message are trimmed.
        assertEquals("你好", sms.getStringExtra("sms_body"));
        // Makes startActivity fail when no activity resolves the intent, so the second send falls
        // back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        send.findViewById(R.id.lib_action_right).performClick();
        assertEquals("没有可以发送短信的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageOrNoRecipientIsRefused() {
        OtSmsSendActivity send = openFromHome();
        // An empty message is checked before the recipients, and a refused send starts nothing.
        send.findViewById(R.id.lib_action_right).performClick();
        assertEquals("请输入要发送的消息", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_msg)).setText("hi");
        send.findViewById(R.id.lib_action_right).performClick();
        assertEquals("选择要发送的人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void refusedContactsPermissionExplainsWhy() {
        ((App) RuntimeEnvironment.getApplication()).startInit();
        OtSmsSelectActivity select = Robolectric.buildActivity(OtSmsSelectActivity.class).setup().get();
        // The result must carry the code of the request actually made.
        int code = shadowOf(select).getLastRequestedPermission().requestCode;
        select.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("通讯录权限获取失败", ShadowToast.getTextOfLatestToast());
        String dialog = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog text is the failure message, so a mismatch shows what was on screen.
        assertTrue(dialog, dialog.contains("在使用群发短信的功能时，我们需要使用通讯录权限，用于获取需要发送的人"));
    }
}
