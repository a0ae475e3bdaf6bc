/*
 * Template for screens. onCreate either sets the layout directly or stacks a LibActionBar over it
 * in a vertical LinearLayout, calls the three init hooks, requests any @BindPermissionManifest
 * permissions and ends with onViewReady. The loading dialog and permission helper are created
 * lazily, permission results are forwarded to the helper, and a showing loading dialog is
 * dismissed on destroy.
 */
package com.syrifen.liblibrary.ui.act;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.ui.dialog.LibLoading;
import com.syrifen.liblibrary.ui.permission.LibPermission;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

/**
 * Base screen: layout from @BindLayout or getLayout(), the action bar from @BindAction, then
 * initView, initData and initClick; clicks set through setOnClickListener reach onClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected LibActionBar actionBar;
    private LibLoading loading;
    private LibPermission permission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        // The annotation wins over getLayout(); a subclass must supply one of the two, since
        // getLayout returns 0 by default.
        int layout = bindLayout != null ? bindLayout.value() : getLayout();
        BindAction bindAction = getClass().getAnnotation(BindAction.class);
        if (bindAction != null && bindAction.actionNead()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // changeActionBar is the hook for a custom bar; it must return a non-null view,
            // because listeners are attached to it at once.
            actionBar = changeActionBar();
            actionBar.setOnActionClickListener(new LibActionBar.OnActionClickListener() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                    rightClick();
                }
            });
            root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Height 0 with weight 1 lets the content fill all the space below the bar.
            root.addView(LayoutInflater.from(this).inflate(layout, root, false),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(layout);
        }
        // initView runs before initData and initClick, so views are found before data or listeners
        // use them.
        initView();
        initData();
        initClick();
        BindPermissionManifest manifest = getClass().getAnnotation(BindPermissionManifest.class);
        if (manifest != null) {
            getPermision().request(manifest.value(), null);
        }
        // Last hook, called once views, data, clicks and the permission request are all set up.
        onViewReady();
    }

    protected int getLayout() {
        return 0;
    }

    protected LibActionBar changeActionBar() {
        return new LibActionBar(this);
    }

    protected void setActionTitle(String title) {
        if (actionBar != null) {
            actionBar.setActionTitle(title);
        }
    }

    /** The action bar's right text was tapped. */
    protected void rightClick() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initClick() {
    }

    public void onViewReady() {
    }

    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    protected void setOnClickListener(int id) {
        // Looks the id up in the whole content view; the id must exist there, or the call on the
        // lookup result fails.
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Created on first use and then reused; onDestroy dismisses it if it is still showing, so its
     * window does not outlive the activity.
     */
    public LibLoading getLoading() {
        if (loading == null) {
            loading = new LibLoading(this);
        }
        return loading;
    }

    /**
     * Lazy like the loading dialog; this same instance receives the forwarded permission results.
     */
    public LibPermission getPermision() {
        if (permission == null) {
            permission = new LibPermission(this);
        }
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets LibPermission see the results of requests it started.
        getPermision().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
