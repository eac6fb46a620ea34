/*
 * Gson-mapped message envelope carrying device, message and event ids, a version, a fixed sender
 * block and a payload of caller-chosen type T. The ids are written under lowercase JSON keys,
 * while version, from and property keep their field names as keys.
 */
package com.renroria.library.ice.base.bean;

import com.google.gson.annotations.SerializedName;

public class ICEBaseBean<T> {
    @SerializedName("deviceid")
    protected String devicesId;
    @SerializedName("messageid")
    protected String messageId;
    @SerializedName("eventid")
    protected String eventId;
    protected String version;
    protected From from;
    /**
     * The payload is generic, so reading it back into a concrete type needs the full parameterized
     * type, such as a Gson TypeToken, because erasure leaves T unknown at runtime.
     */
    protected T property;

    public String getDevicesId() {
        return devicesId;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public From getFrom() {
        return from;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public T getProperty() {
        return property;
    }

    public void setProperty(T property) {
        this.property = property;
    }

    @Override
    public String toString() {
        return "ICEBaseBean{" +
                "devicesId=" + devicesId +
                ", messageId=" + messageId +
                ", eventId=" + eventId +
                ", version=" + version +
                ", from=" + from +
                ", property=" + property +
                '}';
    }

    /**
     * Both fields are fixed, so every serialized From reads platform "android" and type "sender"
     * whatever bean it sits in.
     */
    public static class From{
        @SerializedName("platform")
        private final String PLATFORM = "android";
        @SerializedName("type")
        private final String TYPE = "sender";


        @Override
        public String toString() {
            return "From{" +
                    "PLATFORM='" + PLATFORM + '\'' +
                    ", TYPE='" + TYPE + '\'' +
                    '}';
        }
    }
}
