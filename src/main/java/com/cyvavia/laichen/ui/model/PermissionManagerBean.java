/*
 * Plain holder whose three public fields are set together by the constructor and stay writable;
 * type is a caller-defined int kind.
 */
package com.cyvavia.laichen.ui.model;

/**
 * One row of the permission settings list.
 */
public class PermissionManagerBean {
    public String name;
    public String desc;
    public int type;

    public PermissionManagerBean(String name, String desc, int type) {
        this.name = name;
        this.desc = desc;
        this.type = type;
    }
}
