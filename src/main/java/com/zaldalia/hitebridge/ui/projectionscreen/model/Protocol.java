/*
 * Models one colon-delimited text message of nine positional fields. The string constructor splits
 * incoming text into those fields, and getProtocolString joins them back in the same order. The
 * no-argument constructor only stamps packetNo with the current time, leaving the rest for the
 * setters. The class is Serializable, so the field set also defines its serialized form.
 */
package com.zaldalia.hitebridge.ui.projectionscreen.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class Protocol implements Serializable{
    private String version;//协议版本号
    private String packetNo;//包序号
    private String senderName;//发送者显示名称
    private String senderHost;//发送者主机ip
    private long commandNo;//命令值
    private String role;
    private String uuid;//uuid，唯一标识
    private String pcState;//PC状态值
    private String additionalSection;//附加段落，非必须的。

    /**
     * packetNo becomes the current time in milliseconds, as text; every other field stays null or
     * 0.
     */
    public Protocol(){
        packetNo = getSeconds();
    }
    /**
     * Fields are read by position: version, packetNo, senderName, senderHost, commandNo, role,
     * uuid, pcState, then additionalSection. With fewer than eight parts it returns early and
     * leaves every field null or 0, packetNo included. String.split without a limit drops trailing
     * empty parts, so "a:b:c:d:5:f:g:" yields only seven.
     */
    public Protocol(String protocolString,String ip){
        String[] ss = protocolString.split(":");
        if(ss.length<8){
            return;
        }
        version = ss[0];
        packetNo = ss[1];
        senderName = ss[2];
        // An empty host field falls back to the ip argument.
        if(TextUtils.isEmpty(ss[3])){
            senderHost = ip;
        }else {
            senderHost = ss[3];
        }

        // Long.parseLong throws NumberFormatException if the fifth field is not a whole number.
        commandNo = Long.parseLong(ss[4]);
        role = ss[5];
        uuid = ss[6];
        pcState = ss[7];
        if (ss.length>8){
            additionalSection = ss[8];
        }else{
            additionalSection = "";
        }
        // Parts from the tenth on are rejoined with ':', so the last section may itself contain
        // colons. For example, "1:2:n:h:5:r:u:s:x:y" gives additionalSection "x:y".
        for(int i=9;i<ss.length;i++){
            additionalSection += ":"+ss[i];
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
		// StringBuffer writes null fields as the text "null". additionalSection is always
		// appended, so an empty one leaves a trailing ':'.
		String res = new StringBuffer().append(version).append(":").append(packetNo).append(":").append(senderName).append(":").append(senderHost).append(":").append(commandNo).append(":").append(role).append(":").append(uuid).append(":").append(pcState).append(":").append(additionalSection).toString();
    	return res;
    }
    /**
     * Date.getTime gives milliseconds since the epoch, returned as a decimal string.
     */
    private  String getSeconds() {
        Date date = new Date();
        long time = date.getTime();
        String s = Long.toString(time);
        return s;
    }

}
