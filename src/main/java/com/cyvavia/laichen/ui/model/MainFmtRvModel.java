/*
 * Plain holder whose four public fields are set together by the constructor and stay writable;
 * iconRes carries a resource id and type an int row kind.
 */
package com.cyvavia.laichen.ui.model;

/**
 * One row of the home list. Its type chooses the screen in HomeFragment.itemClick.
 */
public class MainFmtRvModel {
    public int iconRes;
    public String title;
    public String desc;
    public int type;

    public MainFmtRvModel(int iconRes, String title, String desc, int type) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.type = type;
    }
}
