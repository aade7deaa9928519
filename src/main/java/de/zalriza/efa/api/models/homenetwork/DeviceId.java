/*
 * Gson-mapped identifier that pairs a DeviceSubtype with a string value; either one stays null
 * when its key is absent from the JSON.
 */
package de.zalriza.efa.api.models.homenetwork;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public class DeviceId {
	@SerializedName(value = "subtype")
	@Nullable
	private de.zalriza.efa.api.models.homenetwork.DeviceId.DeviceSubtype deviceSubtype;
	@SerializedName(value = "value")
	@Nullable
	private String value;

	/**
	 * Value equality over subtype and value, so the nodes that hold an identifier compare by value.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DeviceId deviceId = (DeviceId) o;
		return deviceSubtype == deviceId.deviceSubtype && Objects.equals(value, deviceId.value);
	}

	/**
	 * Hashes exactly the two fields that equals compares, so equal identifiers always give the
	 * same hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(deviceSubtype, value);
	}

	/**
	 * Gson matches the JSON "subtype" text to these constant names exactly, and any other text
	 * leaves deviceSubtype null.
	 */
	public enum DeviceSubtype {
		RESERVED,
		CHASSIS_COMPONENT,
		INTERFACE_ALIAS,
		PORT_COMPONENT,
		MAC_ADDRESS,
		NETWORK_ADDRESS,
		INTERFACE_NAME,
		LOCALLY_ASSIGNED,
		INVALID_MAX
	}
}
