package me.alnerix.imaging.core;

/**
 * What a touch on a page does. NONE leaves the page to the pager and the stickers.
 */
public enum IMGMode {
    NONE, DOODLE, MOSAIC, PIC, TEXT, CLIP
}
