/*
 * Holds fifteen string fields set through write-only setters; there are no getters, so outside
 * this class the values are reached only by reflection, such as the Gson writing named below, and
 * by toString. Nothing here fills or checks the fields: a field never set stays null.
 */
package com.renroria.common.event;

/**
 * One user action as posted to the events service (Gson writes the fields by name).
 * Equality is identity, so a list removes exactly the action that was sent.
 */
public class Useraction {
    /**
     * Field names are the posted keys, so renaming a field changes what the service receives.
     */
    private String uid;
    private String eventid;
    private String actiontime;
    private String macaddress;
    private String appversion;
    private String ratio;
    private String totalMemorySize;
    private String network;
    private String systemVersion;
    private String property;
    private String systemBit;
    private String kernelVersion;
    /**
     * Capitalised on purpose of the key: it is written as "GHz" exactly, unlike the camel-case
     * fields around it.
     */
    private String GHz;
    private String processorNumber;
    private String processorName;

    /**
     * Each setter stores the value as given, without trimming or a null check.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setActiontime(String actiontime) {
        this.actiontime = actiontime;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setTotalMemorySize(String totalMemorySize) {
        this.totalMemorySize = totalMemorySize;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSystemBit(String systemBit) {
        this.systemBit = systemBit;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public void setGHz(String GHz) {
        this.GHz = GHz;
    }

    public void setProcessorNumber(String processorNumber) {
        this.processorNumber = processorNumber;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }

    /**
     * Only for logs: every field is printed quoted, so an unset one shows as uid='null'. It has no
     * bearing on equality, which stays identity since equals is not overridden.
     */
    @Override
    public String toString() {
        return "Useraction{" +
                "uid='" + uid + '\'' +
                ", eventid='" + eventid + '\'' +
                ", actiontime='" + actiontime + '\'' +
                ", macaddress='" + macaddress + '\'' +
                ", appversion='" + appversion + '\'' +
                ", ratio='" + ratio + '\'' +
                ", totalMemorySize='" + totalMemorySize + '\'' +
                ", network='" + network + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", property='" + property + '\'' +
                ", systemBit='" + systemBit + '\'' +
                ", kernelVersion='" + kernelVersion + '\'' +
                ", GHz='" + GHz + '\'' +
                ", processorNumber='" + processorNumber + '\'' +
                ", processorName='" + processorName + '\'' +
                '}';
    }
}
