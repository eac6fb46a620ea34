package com.renroria.library.ice.base.bean;

/**
 * Payload of ID_EVENT_MIRROR_CHANGED: how many screens the receiver now shows.
 */
public class MirrorChanged {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "MirrorChanged{" +
                "number=" + number +
                '}';
    }
}
