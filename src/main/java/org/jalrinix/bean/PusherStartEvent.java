/*
 * Holds one boolean flag that says whether pushing has started, read and written through its
 * getter and setter.
 */
package org.jalrinix.bean;

public class PusherStartEvent {
    private boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
