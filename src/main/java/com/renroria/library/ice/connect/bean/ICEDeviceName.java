package com.renroria.library.ice.connect.bean;

/**
 * Payload that tells the receiver the phone's new device name.
 */
public class ICEDeviceName {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ICEDeviceName{" +
                "name='" + name + '\'' +
                '}';
    }
}
