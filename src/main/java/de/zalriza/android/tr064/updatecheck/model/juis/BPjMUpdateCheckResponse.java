/*
 * Wraps the reply to a BPjMUpdateCheck request in one required ResponseUpdateInfo child, which
 * carries the response header and the update details, so a reply without that child fails to
 * deserialize.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "BPjMUpdateCheckResponse")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class BPjMUpdateCheckResponse {

	@Element(name = "ResponseUpdateInfo", required = true)
	private ResponseUpdateInfo responseUpdateInfo;

	public ResponseUpdateInfo getResponseUpdateInfo() {
		return responseUpdateInfo;
	}

	public void setResponseUpdateInfo(ResponseUpdateInfo responseUpdateInfo) {
		this.responseUpdateInfo = responseUpdateInfo;
	}
}
