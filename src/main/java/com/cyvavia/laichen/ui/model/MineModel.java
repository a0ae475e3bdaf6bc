/*
 * Holds one row of the mine list: its label and its action type code.
 */
package com.cyvavia.laichen.ui.model;

import java.io.Serializable;

public class MineModel implements Serializable {
    public String title;
    public int type;

    public MineModel(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
