/*
 * Carries one rotation int, which stays 0 until setRotation is called.
 */
package com.renroria.library.bean.event;

public class RotationEvent {
    int rotation;



    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
