/*
 * Holds two integers for a pointer event. ICETouchPadManager sets mousetype from its isLeft
 * argument and eventtype to 0 for press or 1 for release.
 */
package com.renroria.library.ice.touchpad.bean;

/**
 * The accessor names use camel case while the fields are all lower case; toString prints the
 * camel-case names.
 */
public class Mouse {

    private int mousetype;
    private int eventtype;

    public void setEventType(int eventType) {
        this.eventtype = eventType;
    }

    public void setMouseType(int mouseType) {
        this.mousetype = mouseType;
    }

    public int getEventType() {
        return eventtype;
    }

    public int getMouseType() {
        return mousetype;
    }

    @Override
    public String toString() {
        return "Mouse{" +
                "mouseType=" + mousetype +
                ", eventType=" + eventtype +
                '}';
    }
}
