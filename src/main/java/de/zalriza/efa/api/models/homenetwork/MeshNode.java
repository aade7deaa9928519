/*
 * Gson models a mesh node: device fields at node level plus a list of NetworkInterface entries,
 * each holding NodeLinks records that carry two node uids and two interface uids. Gson fills every
 * field by reflection from its @SerializedName key. Equality is structural and recursive:
 * MeshNode.equals reaches into the interface list through List.equals, and from there into
 * NetworkInterface.equals and NodeLinks.equals. Each hashCode hashes the same fields its equals
 * compares, so a field added to one method must be added to the other.
 */
package de.zalriza.efa.api.models.homenetwork;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class MeshNode {
	@SerializedName(value = "uid")
	private String uid;
	@SerializedName(value = "device_name")
	private String deviceName;
	@SerializedName(value = "device_class")
	@Nullable
	private String deviceClass;
	@SerializedName(value = "device_class_user")
	@Nullable
	private String deviceClassUser;
	@SerializedName(value = "device_model")
	private String deviceModel;
	@SerializedName(value = "device_manufacturer")
	private String deviceManufacturer;
	@SerializedName(value = "device_firmware_version")
	private String deviceFirmwareVersion;
	@SerializedName(value = "device_mac_address")
	private String deviceMacAddress;
	@SerializedName(value = "device_id")
	@Nullable
	private DeviceId deviceId;
	@SerializedName(value = "device_capabilities")
	@Nullable
	private List<DeviceCapabilities> deviceCapabilities;
	@SerializedName(value = "enabled_device_capabilities")
	@Nullable
	private List<DeviceCapabilities> enabledDeviceCapabilities;
	/**
	 * This is a primitive, so a missing "is_meshed" key leaves false and cannot be told apart from
	 * an explicit false.
	 */
	@SerializedName(value = "is_meshed")
	private boolean meshed;
	/**
	 * Kept as raw text, so equals compares the exact string and not an enum constant.
	 */
	@SerializedName(value = "mesh_role")
	private String meshRole;
	@SerializedName(value = "meshd_version")
	private String meshdVersion;
	/**
	 * List.equals depends on order, so the same interfaces in a different order make two nodes
	 * unequal.
	 */
	@SerializedName(value = "node_interfaces")
	private List<de.zalriza.efa.api.models.homenetwork.MeshNode.NetworkInterface> nodeInterfaces;

	/**
	 * The getClass check, in place of instanceof, keeps subclasses from ever equalling a MeshNode.
	 * The cheap boolean is compared first, and the deep list comparisons come last.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		MeshNode meshNode = (MeshNode) o;
		return meshed == meshNode.meshed &&
				Objects.equals(uid, meshNode.uid) &&
				Objects.equals(deviceName, meshNode.deviceName) &&
				Objects.equals(deviceClass, meshNode.deviceClass) &&
				Objects.equals(deviceClassUser, meshNode.deviceClassUser) &&
				Objects.equals(deviceModel, meshNode.deviceModel) &&
				Objects.equals(deviceManufacturer, meshNode.deviceManufacturer) &&
				Objects.equals(deviceFirmwareVersion, meshNode.deviceFirmwareVersion) &&
				Objects.equals(deviceMacAddress, meshNode.deviceMacAddress) &&
				Objects.equals(deviceId, meshNode.deviceId) &&
				Objects.equals(deviceCapabilities, meshNode.deviceCapabilities) &&
				Objects.equals(enabledDeviceCapabilities, meshNode.enabledDeviceCapabilities) &&
				Objects.equals(meshRole, meshNode.meshRole) &&
				Objects.equals(meshdVersion, meshNode.meshdVersion) &&
				Objects.equals(nodeInterfaces, meshNode.nodeInterfaces);
	}

	@Override
	public int hashCode() {
		// The boolean meshed is autoboxed here; the field order differs from equals, which does
		// not affect correctness.
		return Objects.hash(uid, deviceName, deviceClass, deviceClassUser, deviceModel, deviceManufacturer, deviceFirmwareVersion,
				deviceMacAddress, deviceId, deviceCapabilities, enabledDeviceCapabilities, meshed, meshRole, meshdVersion, nodeInterfaces);
	}

	public static class StreamProperty {
		private String name;
		private int count;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MeshNode.StreamProperty property = (MeshNode.StreamProperty) o;
			return count == property.count && Objects.equals(name, property.name);
		}

		@Override
		public int hashCode() {
			return Objects.hash(name, count);
		}
	}

	/**
	 * One link record: two node uids and two interface uids, with receive and transmit rates,
	 * availability and signal figures held as ints.
	 */
	public static class NodeLinks {
		@SerializedName(value = "uid")
		private String uid;
		/**
		 * Gson maps this by constant name, and text that matches no constant becomes null. Equals
		 * uses == here, which works because enum constants are singletons and null == null holds.
		 */
		@SerializedName(value = "type")
		private Type type;
		@SerializedName(value = "state")
		private String state;
		@SerializedName(value = "node_1_uid")
		private String node1Uid;
		@SerializedName(value = "node_2_uid")
		private String node2Uid;
		@SerializedName(value = "node_interface_1_uid")
		private String nodeInterface1Uid;
		@SerializedName(value = "node_interface_2_uid")
		private String nodeInterface2Uid;
		/**
		 * All the int fields that follow default to 0 when their key is absent, so 0 cannot be
		 * told apart from a missing value.
		 */
		@SerializedName(value = "max_data_rate_rx")
		private int maxDataRateRx;
		@SerializedName(value = "max_data_rate_tx")
		private int maxDataRateTx;
		@SerializedName(value = "cur_data_rate_rx")
		private int curDataRateRx;
		@SerializedName(value = "cur_data_rate_tx")
		private int curDataRateTx;
		@SerializedName(value = "cur_availability_rx")
		private int curAvailabilityRx;
		@SerializedName(value = "cur_availability_tx")
		private int curAvailabilityTx;
		@SerializedName(value = "last_connected")
		private int lastConnected;
		@SerializedName(value = "rx_rssi")
		private int rxRssi;
		@SerializedName(value = "rx_rsni")
		private int rxRsni;
		@SerializedName(value = "tx_rsni")
		private int txRsni;
		@SerializedName(value = "rx_rcpi")
		private int rxRcpi;
		@SerializedName(value = "tx_rcpi")
		private int txRcpi;
		/**
		 * This is a boxed Boolean, unlike the ints, so a missing key stays null rather than false;
		 * Objects.equals handles null.
		 */
		@SerializedName(value = "learned_via_lldp")
		private Boolean learnedViaLldp;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MeshNode.NodeLinks nodeLinks = (MeshNode.NodeLinks) o;
			// The primitive fields are compared first with ==, then the references through
			// Objects.equals; every field hashed in hashCode appears here.
			return maxDataRateRx == nodeLinks.maxDataRateRx && maxDataRateTx == nodeLinks.maxDataRateTx && curDataRateRx == nodeLinks.curDataRateRx && curDataRateTx == nodeLinks.curDataRateTx && curAvailabilityRx == nodeLinks.curAvailabilityRx && curAvailabilityTx == nodeLinks.curAvailabilityTx && lastConnected == nodeLinks.lastConnected && rxRssi == nodeLinks.rxRssi && rxRsni == nodeLinks.rxRsni && txRsni == nodeLinks.txRsni && rxRcpi == nodeLinks.rxRcpi && txRcpi == nodeLinks.txRcpi && Objects.equals(uid, nodeLinks.uid) && type == nodeLinks.type && Objects.equals(state, nodeLinks.state) && Objects.equals(node1Uid, nodeLinks.node1Uid) && Objects.equals(node2Uid, nodeLinks.node2Uid) && Objects.equals(nodeInterface1Uid, nodeLinks.nodeInterface1Uid) && Objects.equals(nodeInterface2Uid, nodeLinks.nodeInterface2Uid) && Objects.equals(learnedViaLldp, nodeLinks.learnedViaLldp);
		}

		@Override
		public int hashCode() {
			return Objects.hash(uid, type, state, node1Uid, node2Uid, nodeInterface1Uid, nodeInterface2Uid, maxDataRateRx, maxDataRateTx, curDataRateRx, curDataRateTx, curAvailabilityRx, curAvailabilityTx, lastConnected, rxRssi, rxRsni, txRsni, rxRcpi, txRcpi, learnedViaLldp);
		}
	}

	/**
	 * One interface of a node: identity fields, wireless settings, stream lists, channel data and
	 * its own list of links.
	 */
	public static class NetworkInterface {
		@SerializedName(value = "uid")
		private String uid;
		@SerializedName(value = "name")
		private String name;
		@SerializedName(value = "type")
		private Type type;
		@SerializedName(value = "blocking_state")
		private String blockingState;
		@SerializedName(value = "mac_address")
		private String macAddress;
		/**
		 * These nested links are compared element by element through NodeLinks.equals, and order
		 * matters.
		 */
		@SerializedName(value = "node_links")
		private List<de.zalriza.efa.api.models.homenetwork.MeshNode.NodeLinks> nodeLinks;
		@SerializedName(value = "ssid")
		private String ssid;
		@SerializedName(value = "opmode")
		private String opmode;
		@SerializedName(value = "security")
		private String security;
		/**
		 * A list of lists: two values are equal only if both the nesting and the order of every
		 * inner list match.
		 */
		@SerializedName(value = "supported_streams_tx")
		private List<List<String>> supportedStreamsTx;
		@SerializedName(value = "supported_streams_rx")
		private List<List<String>> supportedStreamsRx;
		@SerializedName(value = "current_channel")
		private int currentChannel;
		@SerializedName(value = "current_channel_info")
		@Nullable
		private WifiChannelInfo currentChannelInfo;
		@SerializedName(value = "phymodes")
		private List<String> phymodes;
		@SerializedName(value = "channel_utilization")
		private int channelUtilization;
		@SerializedName(value = "anpi")
		private int anpi;
		@SerializedName(value = "rrm_compliant")
		private boolean rrmCompliant;
		@SerializedName(value = "client_position")
		private String clientPosition;
		@SerializedName(value = "channel_list")
		private List<Channel> channelList;
		/**
		 * Boxed Boolean: null when absent, false only when the JSON says so.
		 */
		@SerializedName(value = "link_detected")
		private Boolean linkDetected;
		@SerializedName(value = "lldp_active")
		private Boolean lldpActive;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MeshNode.NetworkInterface that = (MeshNode.NetworkInterface) o;
			// Compares every field that hashCode hashes; blockingState and clientPosition are
			// compared as raw strings.
			return currentChannel == that.currentChannel && Objects.equals(currentChannelInfo, that.currentChannelInfo) && Objects.equals(uid, that.uid) && Objects.equals(name, that.name) && type == that.type && Objects.equals(blockingState, that.blockingState) && Objects.equals(macAddress, that.macAddress) && Objects.equals(nodeLinks, that.nodeLinks) && Objects.equals(ssid, that.ssid) && Objects.equals(opmode, that.opmode) && Objects.equals(security, that.security) && Objects.equals(supportedStreamsTx, that.supportedStreamsTx) && Objects.equals(supportedStreamsRx, that.supportedStreamsRx) && Objects.equals(phymodes, that.phymodes) && channelUtilization == that.channelUtilization && anpi == that.anpi && rrmCompliant == that.rrmCompliant && Objects.equals(clientPosition, that.clientPosition) && Objects.equals(channelList, that.channelList) && Objects.equals(linkDetected, that.linkDetected) && Objects.equals(lldpActive, that.lldpActive);
		}

		@Override
		public int hashCode() {
			return Objects.hash(uid, name, type, blockingState, macAddress, nodeLinks, ssid, opmode, security, supportedStreamsTx, supportedStreamsRx, currentChannel, currentChannelInfo, phymodes, channelUtilization, anpi, rrmCompliant, clientPosition, channelList, linkDetected, lldpActive);
		}
	}

	/**
	 * Shared by NetworkInterface.type and NodeLinks.type. Gson's name match is case-sensitive, so
	 * "WLAN" maps to WLAN but "wlan" maps to null.
	 */
	public enum Type {
		UNKNOWN,
		LAN,
		WLAN,
		PLC,
		DECT
	}
}
