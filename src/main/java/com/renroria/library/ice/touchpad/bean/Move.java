/*
 * A plain holder of two float movement values; toString prints them unquoted, for example
 * Move{x=1.5, y=-2.0}.
 */
package com.renroria.library.ice.touchpad.bean;

/**
 * Payload of ID_EVENT_TOUCH_MOVE: the pointer movement, sent as given.
 */
public class Move {
    /**
     * Floats keep fractional movement, so a value of 0.5 is kept as it is rather than cut to 0.
     */
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Move{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
