/*
 * Shows one web page inside the app, with the action-bar title and the address both taken from the
 * starting intent's extras.
 */
package com.login.acticity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.login.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;

/**
 * A web page: "key_title" is the title, "key_url" the page.
 */
@BindAction(actionNead = true)
@BindLayout(R.layout.activity_h5)
public class H5Activity extends BaseActivity {

    @Override
    protected void initView() {
        setActionTitle(getIntent().getStringExtra("key_title"));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("key_url"));
    }
}
