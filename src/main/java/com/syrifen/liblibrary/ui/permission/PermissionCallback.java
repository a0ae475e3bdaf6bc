package com.syrifen.liblibrary.ui.permission;

public interface PermissionCallback {
    void onResult(boolean success);
}
