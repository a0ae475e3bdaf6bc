/*
 * Turns refused permission strings into one explanation dialog. show maps each permission to a
 * display name, drops repeated names while keeping their order, asks the statically registered
 * callback for each name's text and joins the texts with newlines. Without a callback, or for a
 * finishing activity, show does nothing.
 */
package com.syrifen.liblibrary.helper;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Explains a refused permission with the text the app registered for its name.
 */
public class NoPermissionHelper {

    public interface PermissionDialogCallback {
        /** The explanation for a permission name such as 存储权限. */
        String getDialogText(String permission);
    }

    /**
     * Static, so the object set here stays referenced until it is replaced.
     */
    private static PermissionDialogCallback callback;

    public static void setCallback(PermissionDialogCallback dialogCallback) {
        callback = dialogCallback;
    }

    /** The name the app's texts use for an Android permission. */
    public static String name(String permission) {
        // Both storage permissions map to one name, so refusing both yields one line; unknown
        // permissions return the raw string unchanged.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.READ_CONTACTS:
                return "通讯录权限";
            case Manifest.permission.SEND_SMS:
                return "短信发送权限";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取手机状态和身份权限";
        }
        return permission;
    }

    /** Shows one dialog with the texts of the refused permissions. */
    public static void show(Activity activity, List<String> refused) {
        if (callback == null || activity.isFinishing()) {
            return;
        }
        // LinkedHashSet drops repeats in first-seen order, e.g. READ and WRITE storage plus CAMERA
        // give two names.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : refused) {
            names.add(name(permission));
        }
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            String line = callback.getDialogText(name);
            // Null or empty texts are skipped and newlines go only between kept texts; if none
            // remain, no dialog appears.
            if (line != null && line.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        if (text.length() == 0) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("权限说明").setMessage(text).setPositiveButton("确定", null).show();
    }
}
