/*
 * Same envelope as the generic bean, but with an empty Property class in place of the payload
 * type, for messages whose property object carries no fields.
 */
package com.renroria.library.ice.base.bean;

import com.google.gson.annotations.SerializedName;

public class ICEBaseBeanNoProperty {
	@SerializedName("deviceid") private String deviceid;
	@SerializedName("messageid") private String messageid;
	@SerializedName("eventid") private String eventid;
	private String version;
	private From from;
	/**
	 * When set, this serializes as an empty JSON object; left null, Gson omits the key by default.
	 */
	private Property property;

	public void setDeviceId(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDeviceId() {
		return this.deviceid;
	}

	public void setEventId(String eventid) {
		this.eventid = eventid;
	}

	public String getEventId() {
		return this.eventid;
	}

	public void setFrom(From from) {
		this.from = from;
	}

	public From getFrom() {
		return this.from;
	}

	public void setMessageId(String messageid) {
		this.messageid = messageid;
	}

	public String getMessageId() {
		return this.messageid;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	public Property getProperty() {
		return this.property;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	/**
	 * Separate copy of the fixed sender block, always writing platform "android" and type
	 * "sender".
	 */
	public static class From {
		@SerializedName("platform")
		private final String PLATFORM = "android";
		@SerializedName("type")
		private final String TYPE = "sender";
	}

	public static class Property {

	}
}
