package de.zalriza.efa.api.models.homenetwork;

import I6.c_2;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * One node of the home network, filled from JSON by the c_2 names; fields marked Nullable may be
 * missing.
 */
public class MeshNode {
	@c_2(value = "uid")
	private String uid;
	@c_2(value = "device_name")
	private String deviceName;
	@c_2(value = "device_class")
	@Nullable
	private String deviceClass;
	@c_2(value = "device_class_user")
	@Nullable
	private String deviceClassUser;
	@c_2(value = "device_model")
	private String deviceModel;
	@c_2(value = "device_manufacturer")
	private String deviceManufacturer;
	@c_2(value = "device_firmware_version")
	private String deviceFirmwareVersion;
	@c_2(value = "device_mac_address")
	private String deviceMacAddress;
	@c_2(value = "device_id")
	@Nullable
	private DeviceId deviceId;
	@c_2(value = "device_capabilities")
	@Nullable
	private List<DeviceCapabilities> deviceCapabilities;
	@c_2(value = "enabled_device_capabilities")
	@Nullable
	private List<DeviceCapabilities> enabledDeviceCapabilities;
	/**
	 * Primitive, so a missing "is_meshed" reads as false and cannot be told apart from an explicit
	 * false.
	 */
	@c_2(value = "is_meshed")
	private boolean meshed;
	/**
	 * Kept as the raw string rather than MeshRole, so unexpected role values still load.
	 */
	@c_2(value = "mesh_role")
	private String meshRole;
	@c_2(value = "meshd_version")
	private String meshdVersion;
	@c_2(value = "node_interfaces")
	private List<de.zalriza.efa.api.models.homenetwork.MeshNode.NetworkInterface> nodeInterfaces;

	/**
	 * Value equality over every field, lists included; two nodes with the same uid but different
	 * data are not equal.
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

	/**
	 * Uses exactly the fields compared in equals, so equal nodes always hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(uid, deviceName, deviceClass, deviceClassUser, deviceModel, deviceManufacturer, deviceFirmwareVersion,
				deviceMacAddress, deviceId, deviceCapabilities, enabledDeviceCapabilities, meshed, meshRole, meshdVersion, nodeInterfaces);
	}

	/**
	 * Name with a count; equality depends on both, and a null name only matches another null name.
	 */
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
	 * One link between two nodes, by node and interface uids on each side.
	 */
	public static class NodeLinks {
		@c_2(value = "uid")
		private String uid;
		@c_2(value = "type")
		private Type type;
		@c_2(value = "state")
		private String state;
		@c_2(value = "node_1_uid")
		private String node1Uid;
		@c_2(value = "node_2_uid")
		private String node2Uid;
		@c_2(value = "node_interface_1_uid")
		private String nodeInterface1Uid;
		@c_2(value = "node_interface_2_uid")
		private String nodeInterface2Uid;
		/**
		 * Numeric link metrics are primitive ints, so absent values read as 0 and compare as 0 in
		 * equals.
		 */
		@c_2(value = "max_data_rate_rx")
		private int maxDataRateRx;
		@c_2(value = "max_data_rate_tx")
		private int maxDataRateTx;
		@c_2(value = "cur_data_rate_rx")
		private int curDataRateRx;
		@c_2(value = "cur_data_rate_tx")
		private int curDataRateTx;
		@c_2(value = "cur_availability_rx")
		private int curAvailabilityRx;
		@c_2(value = "cur_availability_tx")
		private int curAvailabilityTx;
		@c_2(value = "last_connected")
		private int lastConnected;
		@c_2(value = "rx_rssi")
		private int rxRssi;
		@c_2(value = "rx_rsni")
		private int rxRsni;
		@c_2(value = "tx_rsni")
		private int txRsni;
		@c_2(value = "rx_rcpi")
		private int rxRcpi;
		@c_2(value = "tx_rcpi")
		private int txRcpi;
		/**
		 * Boxed so an absent value stays null, apart from false.
		 */
		@c_2(value = "learned_via_lldp")
		private Boolean learnedViaLldp;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MeshNode.NodeLinks nodeLinks = (MeshNode.NodeLinks) o;
			// Enum type is compared with == because constants are singletons; the rest of the
			// object fields go through Objects.equals to allow nulls.
			return maxDataRateRx == nodeLinks.maxDataRateRx && maxDataRateTx == nodeLinks.maxDataRateTx && curDataRateRx == nodeLinks.curDataRateRx && curDataRateTx == nodeLinks.curDataRateTx && curAvailabilityRx == nodeLinks.curAvailabilityRx && curAvailabilityTx == nodeLinks.curAvailabilityTx && lastConnected == nodeLinks.lastConnected && rxRssi == nodeLinks.rxRssi && rxRsni == nodeLinks.rxRsni && txRsni == nodeLinks.txRsni && rxRcpi == nodeLinks.rxRcpi && txRcpi == nodeLinks.txRcpi && Objects.equals(uid, nodeLinks.uid) && type == nodeLinks.type && Objects.equals(state, nodeLinks.state) && Objects.equals(node1Uid, nodeLinks.node1Uid) && Objects.equals(node2Uid, nodeLinks.node2Uid) && Objects.equals(nodeInterface1Uid, nodeLinks.nodeInterface1Uid) && Objects.equals(nodeInterface2Uid, nodeLinks.nodeInterface2Uid) && Objects.equals(learnedViaLldp, nodeLinks.learnedViaLldp);
		}

		/**
		 * Hashes the same fields equals compares, keeping equal links in the same hash bucket.
		 */
		@Override
		public int hashCode() {
			return Objects.hash(uid, type, state, node1Uid, node2Uid, nodeInterface1Uid, nodeInterface2Uid, maxDataRateRx, maxDataRateTx, curDataRateRx, curDataRateTx, curAvailabilityRx, curAvailabilityTx, lastConnected, rxRssi, rxRsni, txRsni, rxRcpi, txRcpi, learnedViaLldp);
		}
	}

	/**
	 * One interface of a node, with its links and radio details.
	 */
	public static class NetworkInterface {
		@c_2(value = "uid")
		private String uid;
		@c_2(value = "name")
		private String name;
		@c_2(value = "type")
		private Type type;
		/**
		 * Blocking state and client position are raw strings, not the BlockingState or
		 * ClientPosition enums, so unknown values do not fail parsing.
		 */
		@c_2(value = "blocking_state")
		private String blockingState;
		@c_2(value = "mac_address")
		private String macAddress;
		@c_2(value = "node_links")
		private List<de.zalriza.efa.api.models.homenetwork.MeshNode.NodeLinks> nodeLinks;
		@c_2(value = "ssid")
		private String ssid;
		@c_2(value = "opmode")
		private String opmode;
		@c_2(value = "security")
		private String security;
		/**
		 * Each inner list is one stream set; equality is order-sensitive at both levels.
		 */
		@c_2(value = "supported_streams_tx")
		private List<List<String>> supportedStreamsTx;
		@c_2(value = "supported_streams_rx")
		private List<List<String>> supportedStreamsRx;
		/**
		 * Missing channel, utilization or anpi read as 0; a missing rrm_compliant reads as false.
		 */
		@c_2(value = "current_channel")
		private int currentChannel;
		@c_2(value = "current_channel_info")
		@Nullable
		private WifiChannelInfo currentChannelInfo;
		@c_2(value = "phymodes")
		private List<String> phymodes;
		@c_2(value = "channel_utilization")
		private int channelUtilization;
		@c_2(value = "anpi")
		private int anpi;
		@c_2(value = "rrm_compliant")
		private boolean rrmCompliant;
		@c_2(value = "client_position")
		private String clientPosition;
		@c_2(value = "channel_list")
		private List<Channel> channelList;
		@c_2(value = "link_detected")
		private Boolean linkDetected;
		@c_2(value = "lldp_active")
		private Boolean lldpActive;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			MeshNode.NetworkInterface that = (MeshNode.NetworkInterface) o;
			// Covers all fields, including nested node links and the nullable channel info.
			return currentChannel == that.currentChannel && Objects.equals(currentChannelInfo, that.currentChannelInfo) && Objects.equals(uid, that.uid) && Objects.equals(name, that.name) && type == that.type && Objects.equals(blockingState, that.blockingState) && Objects.equals(macAddress, that.macAddress) && Objects.equals(nodeLinks, that.nodeLinks) && Objects.equals(ssid, that.ssid) && Objects.equals(opmode, that.opmode) && Objects.equals(security, that.security) && Objects.equals(supportedStreamsTx, that.supportedStreamsTx) && Objects.equals(supportedStreamsRx, that.supportedStreamsRx) && Objects.equals(phymodes, that.phymodes) && channelUtilization == that.channelUtilization && anpi == that.anpi && rrmCompliant == that.rrmCompliant && Objects.equals(clientPosition, that.clientPosition) && Objects.equals(channelList, that.channelList) && Objects.equals(linkDetected, that.linkDetected) && Objects.equals(lldpActive, that.lldpActive);
		}

		/**
		 * Field set matches equals, so the equals/hashCode contract holds.
		 */
		@Override
		public int hashCode() {
			return Objects.hash(uid, name, type, blockingState, macAddress, nodeLinks, ssid, opmode, security, supportedStreamsTx, supportedStreamsRx, currentChannel, currentChannelInfo, phymodes, channelUtilization, anpi, rrmCompliant, clientPosition, channelList, linkDetected, lldpActive);
		}
	}

	/**
	 * Medium of a node or link; UNKNOWN for anything else.
	 */
	public enum Type {
		UNKNOWN,
		LAN,
		WLAN,
		PLC,
		DECT
	}
}
