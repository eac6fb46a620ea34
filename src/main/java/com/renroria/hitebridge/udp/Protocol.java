/*
 * Holds one message of a colon-delimited text protocol: the parsing constructor splits a received
 * line into eight fixed fields plus a trailing free section, and getProtocolString joins them back
 * in the same order. The no-argument constructor only stamps the packet number, so every other
 * field must be set before serialising or it is written as "null".
 */
package com.renroria.hitebridge.udp;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class Protocol implements Serializable{

    /**
     * 协议版本字段
     */
    private String version;

    /**传递序列号*/
    private String packetNo;

    /**用户名称*/
    private String senderName;

    /**主机Name&IP*/
    private String senderHost;

    /**命令号*/
    private long commandNo;

    private String role;
    private String uuid;
    private String pcState;

    private String additionalSection;

    public Protocol(){
        packetNo = getSeconds();
    }

    /**
     * With fewer than eight fields this returns early, leaving the strings null and commandNo 0;
     * String.split drops trailing empty fields, so a line ending in empty fields can fall below
     * eight.
     */
    public Protocol(String content, String ipAddress){
        String[] contentArr = content.split(":");
        if(contentArr.length < 8)return;
        version = contentArr[0];
        packetNo = contentArr[1];
        senderName = contentArr[2];
        // An empty host field falls back to the packet's source address, e.g. "v:p:n::32:r:u:s"
        // gives senderHost = ipAddress.
        if(TextUtils.isEmpty(contentArr[3])){
            senderHost = ipAddress;
        }else{
            senderHost = contentArr[3];
        }
        // Throws NumberFormatException if the fifth field is not a decimal long.
        commandNo = Long.parseLong(contentArr[4]);
        role = contentArr[5];
        uuid = contentArr[6];
        pcState = contentArr[7];
        if(contentArr.length>8){
            additionalSection = contentArr[8];
        }else{
            additionalSection = "";
        }
        // Fields from the ninth on are rejoined with colons, so the extra section may itself hold
        // colons: "a" and "b" at positions 8 and 9 give "a:b".
        for(int i=9;i<contentArr.length;i++){
            additionalSection = additionalSection + ":"+contentArr[i];
        }

    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPacketNo() {
        return packetNo;
    }

    public void setPacketNo(String packetNo) {
        this.packetNo = packetNo;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderHost() {
        return senderHost;
    }

    public void setSenderHost(String senderHost) {
        this.senderHost = senderHost;
    }

    public long getCommandNo() {
        return commandNo;
    }

    public void setCommandNo(long commandNo) {
        this.commandNo = commandNo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPcState() {
        return pcState;
    }

    public void setPcState(String pcState) {
        this.pcState = pcState;
    }

    public String getAdditionalSection() {
        return additionalSection;
    }

    public void setAdditionalSection(String additionalSection) {
        this.additionalSection = additionalSection;
    }

    public String getProtocolString(){
        StringBuffer sb = new StringBuffer();
        sb.append(version).append(":");
        sb.append(packetNo).append(":");
        sb.append(senderName).append(":");
        sb.append(senderHost).append(":");
        sb.append(commandNo).append(":");
        sb.append(role).append(":");
        sb.append(uuid).append(":");
        sb.append(pcState).append(":");
        sb.append(additionalSection);
        return sb.toString();
    }

    /**
     * Returns the current time in milliseconds since the epoch as a decimal string.
     */
    private String getSeconds(){
        long time =new Date().getTime();
        String ts=Long.toString(time);
        return ts;
    }
}
