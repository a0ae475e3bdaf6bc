package me.alnerix.imaging.core;

/**
 * LINE turns what a stroke covers into coarse squares.
 */
public enum MosaicMode {
    LINE
}
