package me.alnerix.imaging.core;

import java.io.Serializable;

/**
 * A text sticker's content: the text, its colour and whether it is written down the page.
 */
public class IMGText implements Serializable {
    private final String text;
    private final int color;
    private final boolean vertical;

    public IMGText(String text, int color, boolean vertical) {
        this.text = text;
        this.color = color;
        this.vertical = vertical;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public boolean isVertical() {
        return vertical;
    }
}
