package com.renroria.library.ice.connect.bean;

/**
 * Payload of ID_EVENT_CONNECT_CONTROL: true when this device is the master (controlling) device.
 */
public class Control {
    private boolean master;

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    @Override
    public String toString() {
        return "Control{" +
                "master=" + master +
                '}';
    }
}
