/*
 * Body shared by the BPjM, box firmware, device firmware and software update check responses, made
 * of a required ResponseHeader and a required UpdateInfo that holds the update details. The
 * updateInfo field binds the same way as the first field even though it is declared after the
 * accessors.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "ResponseUpdateInfo")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class ResponseUpdateInfo {

	@Element(name = "ResponseHeader", required = true)
	private ResponseHeader responseHeader;
	public ResponseHeader getResponseHeader() {
		return responseHeader;
	}

	public void setResponseHeader(ResponseHeader responseHeader) {
		this.responseHeader = responseHeader;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	@Element(name = "UpdateInfo", required = true)
	private UpdateInfo updateInfo;
}
