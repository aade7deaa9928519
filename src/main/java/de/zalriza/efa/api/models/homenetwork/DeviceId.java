package de.zalriza.efa.api.models.homenetwork;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * Device identifier as a subtype plus value; both fields may be absent and stay null.
 */
public class DeviceId {
	@SerializedName(value = "subtype")
	@Nullable
	private de.zalriza.efa.api.models.homenetwork.DeviceId.DeviceSubtype deviceSubtype;
	@SerializedName(value = "value")
	@Nullable
	private String value;

	/**
	 * Identifier kinds; keep the constant order, since anything relying on ordinals depends on it.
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
