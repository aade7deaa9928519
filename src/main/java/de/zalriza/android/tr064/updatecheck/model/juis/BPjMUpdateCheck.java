/*
 * Models the BPjMUpdateCheck request element, which pairs a version string with the box
 * description and the request header. All three children are required, so Simple XML rejects a
 * document that lacks any of them, and each field must be set before the object is serialized.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "BPjMUpdateCheck")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class BPjMUpdateCheck {

	@Element(name = "BPjMVersion", required = true)
	private String bPjMVersion;

	@Element(name = "BoxInfo", required = true)
	private BoxInfo boxInfo;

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

	public String getBPjMVersion() {
		return bPjMVersion;
	}

	public void setBPjMVersion(String bPjMVersion) {
		this.bPjMVersion = bPjMVersion;
	}

}
