package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syrifen.liblibrary.helper.NoPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions; a refusal shows the explanation dialog before the callback hears false.
 */
public class LibPermission {

    private static final int REQUEST_CODE = 0x1f0;
    private final Activity activity;
    private PermissionCallback callback;

    public LibPermission(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionCallback permissionCallback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
            return;
        }
        callback = permissionCallback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Fed from the activity's onRequestPermissionsResult. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (!refused.isEmpty()) {
            NoPermissionHelper.show(activity, refused);
        }
        PermissionCallback permissionCallback = callback;
        callback = null;
        if (permissionCallback != null) {
            permissionCallback.onResult(refused.isEmpty());
        }
    }
}
