package com.renroria.library.ice.connect.bean;

/**
 * Payload of ID_EVENT_CONNECT: the phone's IP, its device name and the receiver UUID read from
 * the QR code, which the receiver checks.
 */
public class ICEConnectBean {
    private String ip;
    private String name;
    private String confirm;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    @Override
    public String toString() {
        return "ICEConnectBean{" +
                "ip='" + ip + '\'' +
                ", name='" + name + '\'' +
                ", confirm='" + confirm + '\'' +
                '}';
    }
}
