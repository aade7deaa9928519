/*
 * Models a firmware update check request for the box, carrying the request header and a BoxInfo
 * that describes the box. Both children are required when reading and writing, and the boxInfo
 * field binds the same way even though it is declared after the accessors.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "BoxFirmwareUpdateCheck")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class BoxFirmwareUpdateCheck {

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
	@Element(name = "BoxInfo", required = true)
	private BoxInfo boxInfo;
}
