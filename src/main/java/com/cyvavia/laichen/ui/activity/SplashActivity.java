/*
 * Entry screen that first points the shared config's agreement, privacy, third-party and
 * child-privacy pages at bundled asset files. On a first launch it then shows the privacy dialog.
 * On any later launch it starts app initialization at once and goes to MainActivity.
 */
package com.cyvavia.laichen.ui.activity;

import android.text.SpannableStringBuilder;

import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.cyvavia.laichen.R;
import com.cyvavia.laichen.helper.SpHelper;
import com.cyvavia.laichen.ui.App;
import com.login.dialog.PrivacyDialog;

@BindLayout(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * Agreeing records that the first launch is over, runs the deferred initialization, sets
     * agreed and opens the main screen. Refusing closes the splash without starting initialization
     * or saving anything, so the dialog appears again next time.
     */
    private void showProtrol() {
        final PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setCallback(new PrivacyDialog.OnPrivacyCallback() {
            @Override
            public void appendPermissions(SpannableStringBuilder stringBuilder) {
                // Adds the contacts permission and its purpose to the permission text the dialog
                // shows.
                stringBuilder.append("通讯录权限(获取通讯录信息，用于选择发送短信的人) ，");
            }

            @Override
            public void onAgree(PrivacyDialog dialog) {
                SpHelper.setNotFirst();
                ((App)getApplication()).startInit();
                dialog.dismiss();
                SpHelper.agreed = true;
                toMain();
            }

            @Override
            public void onRefuse(PrivacyDialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    private void toMain(){
        UiHelper.from(this).finishSelf().start(MainActivity.class);
    }

    @Override
    protected void initView() {
        DataHelper.getInstance().getConfig().userAgreementUrl = "file:android_asset/yhxy.html";
        DataHelper.getInstance().getConfig().privacyPolicyUrl = "file:android_asset/yszc.html";
        DataHelper.getInstance().getConfig().thirdPartyShareUrl = "file:android_asset/sanfang.html";
        DataHelper.getInstance().getConfig().childPrivacyUrl = "file:android_asset/ertong.html";
        if(!SpHelper.isFirst()){
            ((App)getApplication()).startInit();
            // On later launches agreed stays false; only the dialog's agree path sets it true, so
            // it marks consent given during this run.
            SpHelper.agreed = false;
            toMain();
        }else{
            showProtrol();
        }
    }
}
