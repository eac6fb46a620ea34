package com.evmenex.video;

/**
 * Property of ID_EVENT_IMAGE_SCALE: the pinch focus as a fraction of the view (x, y) and the zoom
 * factor.
 */
public class Scale {
    private float x;
    private float y;
    private float scale;

    public Scale(float x, float y, float scale) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "Scale{" +
                "x=" + x +
                ", y=" + y +
                ", scale=" + scale +
                '}';
    }
}
