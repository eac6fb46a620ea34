/*
 * A one-field holder for the heartbeat text; toString prints it quoted, so an unset ping shows as
 * ping='null'.
 */
package com.renroria.library.ice.connect.bean;

/**
 * Payload of ID_EVENT_HEARTBEAT sent by the phone.
 */
public class ICEPingBean {
    private String ping;

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    @Override
    public String toString() {
        return "ICEPingBean{" +
                "ping='" + ping + '\'' +
                '}';
    }
}
