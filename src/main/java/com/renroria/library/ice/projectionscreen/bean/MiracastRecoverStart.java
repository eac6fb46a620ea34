package com.renroria.library.ice.projectionscreen.bean;

/**
 * Payload of ID_EVENT_MIRACAST_RECIVER_START: the port of the PC screen stream on the receiver.
 */
public class MiracastRecoverStart {
    private int port;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "MiracastRecoverStart{" +
                "port=" + port +
                '}';
    }
}
