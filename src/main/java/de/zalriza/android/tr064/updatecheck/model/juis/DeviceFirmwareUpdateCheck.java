/*
 * Models a firmware update check request for a device, carrying the request header, a BoxInfo for
 * the box and a DeviceInfo for the device. All three children are required, so reading fails if
 * one is absent and each must be set before writing.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "DeviceFirmwareUpdateCheck")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class DeviceFirmwareUpdateCheck {

	@Element(name = "RequestHeader", required = true)
	private RequestHeader requestHeader;
	public RequestHeader getRequestHeader() {
		return requestHeader;
	}

	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	public BoxInfo getBoxInfo() {
		return boxInfo;
	}

	public void setBoxInfo(BoxInfo boxInfo) {
		this.boxInfo = boxInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Element(name = "BoxInfo", required = true)
	private BoxInfo boxInfo;

	@Element(name = "DeviceInfo", required = true)
	private DeviceInfo deviceInfo;
}
