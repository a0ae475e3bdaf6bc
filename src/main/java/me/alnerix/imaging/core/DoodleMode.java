package me.alnerix.imaging.core;

/**
 * LINE draws a free line; each SHAPE is dragged out as a drawable sticker: rectangle, oval,
 * straight line, arrow, triangle, diamond, star.
 */
public enum DoodleMode {
    LINE, SHAPE1, SHAPE2, SHAPE3, SHAPE4, SHAPE5, SHAPE6, SHAPE7
}
