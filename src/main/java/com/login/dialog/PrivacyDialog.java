/*
 * Builds and shows a consent dialog whose text is assembled anew on every show(). The text is a
 * lead-in, then four clickable agreement titles that open H5Activity with URLs from DataHelper's
 * shared Config, then fixed permission lines plus whatever the callback appends, then a closing
 * sentence. The two buttons route to the callback, which decides whether the dialog is dismissed.
 * The Config URLs and the callback must be set before show() for the links and extra lines to be
 * right.
 */
package com.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.login.R;
import com.login.acticity.H5Activity;
import com.syrifen.liblibrary.helper.DataHelper;

/**
 * The privacy terms shown on first launch, with links to the four agreement pages.
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    public interface OnPrivacyCallback {
        /** Lets the app add its own permission lines to the text. */
        void appendPermissions(SpannableStringBuilder stringBuilder);

        /** Agreed. */
        void onAgree(PrivacyDialog dialog);

        /** Refused. */
        void onRefuse(PrivacyDialog dialog);
    }

    /**
     * May stay null; then both buttons only dismiss and no extra permission text is added.
     */
    private OnPrivacyCallback callback;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, so a button is the only way out.
        setCancelable(false);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.tv_privacy_agree).setOnClickListener(this);
        findViewById(R.id.tv_privacy_refuse).setOnClickListener(this);
    }

    /**
     * Returns this so construction, setCallback and show() can be chained.
     */
    public PrivacyDialog setCallback(OnPrivacyCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void show() {
        DataHelper.Config config = DataHelper.getInstance().getConfig();
        SpannableStringBuilder builder = new SpannableStringBuilder("感谢您使用本应用！请您在使用前仔细阅读");
        link(builder, "《用户协议》", config.userAgreementUrl);
        link(builder, "《隐私政策》", config.privacyPolicyUrl);
        link(builder, "《儿童隐私保护声明》", config.childPrivacyUrl);
        link(builder, "《第三方信息共享清单》", config.thirdPartyShareUrl);
        builder.append("。为了向您提供服务，我们会申请以下权限：存储权限(读取和保存图片) ，相机权限(拍照识别文字) ，");
        if (callback != null) {
            callback.appendPermissions(builder);
        }
        builder.append("您可以在系统设置中关闭这些权限。点击“同意”即表示您已阅读并同意上述条款。");
        TextView content = findViewById(R.id.tv_privacy_content);
        content.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        super.show();
    }

    private void link(SpannableStringBuilder builder, final String title, final String url) {
        // The span covers exactly the appended title: if the builder holds 19 characters and the
        // title has 6, the span runs from 19 to 25.
        int start = builder.length();
        builder.append(title);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("key_url", url);
                // Drops the first and last characters, so 《用户协议》 becomes 用户协议 as the web page's
                // title.
                intent.putExtra("key_title", title.substring(1, title.length() - 1));
                getContext().startActivity(intent);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Without a callback either button only dismisses; with one, the dialog stays open until
        // the callback dismisses it.
        if (callback == null) {
            dismiss();
        } else if (v.getId() == R.id.tv_privacy_agree) {
            callback.onAgree(this);
        } else {
            callback.onRefuse(this);
        }
    }
}
