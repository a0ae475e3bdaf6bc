/*
 * Both public fields are set by the constructor and stay writable; FmtBaseAdapter.getItem returns
 * this same fragment instance each time it is asked.
 */
package com.syrifen.liblibrary.adapter.model;

import android.support.v4.app.Fragment;

/**
 * One page of a FmtBaseAdapter: the fragment and its title.
 */
public class FmtModel {
    public Fragment fragment;
    public String title;

    public FmtModel(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
