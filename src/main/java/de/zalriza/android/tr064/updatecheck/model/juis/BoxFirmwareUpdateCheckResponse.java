package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Response wrapper for the box firmware check. Its only child, ResponseUpdateInfo, is required, so
 * a response without it fails to deserialize instead of yielding null.
 */
@Root(name = "BoxFirmwareUpdateCheckResponse")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class BoxFirmwareUpdateCheckResponse {

	/**
	 * field ResponseUpdateInfo
	 */
	@Element(name = "ResponseUpdateInfo", required = true)
	private ResponseUpdateInfo responseUpdateInfo;

	/**
	 * get method for field ResponseUpdateInfo
	 * @return the responseUpdateInfo
	 */
	public ResponseUpdateInfo getResponseUpdateInfo() {
		return responseUpdateInfo;
	}

	/**
	 * set method for field ResponseUpdateInfo
	 * @param responseUpdateInfo the responseUpdateInfo to set
	 */
	public void setResponseUpdateInfo(ResponseUpdateInfo responseUpdateInfo) {
		this.responseUpdateInfo = responseUpdateInfo;
	}


}
