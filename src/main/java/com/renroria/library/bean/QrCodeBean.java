/*
 * Plain holder of five strings, each with a getter and setter; nothing here parses or validates,
 * and every field starts null until set.
 */
package com.renroria.library.bean;

/**
 * Fields of a board's QR payload "version;uuid;pwd;ip;ssid" (see FileUtils.getQrcodeData).
 */
public class QrCodeBean {
    private String version;
    private String uuid;
    private String pwd;
    private String ip;
    private String ssid;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // Prints all five fields verbatim, pwd among them; an unset field shows as 'null'.
        return "QrCodeBean{version='" + version + "', uuid='" + uuid + "', pwd='" + pwd
                + "', ip='" + ip + "', ssid='" + ssid + "'}";
    }
}
