package org.jalrinix.bean;

/**
 * A video size in pixels.
 */
public class Size {
    public int width;
    public int height;
}
