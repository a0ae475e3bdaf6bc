/*
 * One-shot builder around a single Intent. from decides whether the launch goes through a fragment
 * or an activity, and the putExtra overloads fill the intent. start launches the target, with a
 * result if a request code was set, then optionally finishes the activity; setResult instead
 * returns the same extras to the caller.
 */
package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts screens and returns results: from(...).putExtra(...).requestCode(...).finishSelf().start(X.class).
 */
public class UiHelper {

    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent = new Intent();
    /**
     * -1 means no result is wanted; start treats any negative value that way.
     */
    private int requestCode = -1;
    private boolean finishSelf;

    private UiHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static UiHelper from(Activity activity) {
        return new UiHelper(activity, null);
    }

    public static UiHelper from(Fragment fragment) {
        // The activity is read here, once, so the fragment must already be attached.
        return new UiHelper(fragment.getActivity(), fragment);
    }

    public UiHelper putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Parcelable items go as a parcelable list, strings as a string list, anything else as a
     * serializable list.
     */
    @SuppressWarnings("unchecked")
    public UiHelper putExtra(String key, List list) {
        // Copies into an ArrayList, with null becoming empty; the first element decides the type
        // for all, e.g. ["a","b"] goes as a string list and an empty list as a serializable one.
        ArrayList copy = list == null ? new ArrayList() : new ArrayList(list);
        if (!copy.isEmpty() && copy.get(0) instanceof Parcelable) {
            intent.putParcelableArrayListExtra(key, (ArrayList<Parcelable>) copy);
        } else if (!copy.isEmpty() && copy.get(0) instanceof String) {
            intent.putStringArrayListExtra(key, (ArrayList<String>) copy);
        } else {
            intent.putExtra(key, (Serializable) copy);
        }
        return this;
    }

    public UiHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public UiHelper finishSelf() {
        finishSelf = true;
        return this;
    }

    public void start(Class<? extends Activity> cls) {
        intent.setClass(activity, cls);
        if (fragment != null) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Finishing comes after the launch call, so the new screen has already been requested.
        if (finishSelf) {
            activity.finish();
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        start(cls);
    }

    /** Hands the extras back to the caller with RESULT_OK. */
    public void setResult() {
        // Sends back the same intent the putExtra calls filled; requestCode plays no part here.
        activity.setResult(Activity.RESULT_OK, intent);
        if (finishSelf) {
            activity.finish();
        }
    }
}
