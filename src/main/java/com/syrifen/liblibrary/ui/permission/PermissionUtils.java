package com.syrifen.liblibrary.ui.permission;

import android.Manifest;

public class PermissionUtils {

    public static String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }
}
