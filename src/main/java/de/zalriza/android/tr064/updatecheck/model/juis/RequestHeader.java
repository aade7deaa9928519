/*
 * Common header placed in each of the four juis request classes, holding a nonce, a user agent
 * string and a manual-request flag, all as required elements.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "RequestHeader")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")
public class RequestHeader {

	@Element(name = "Nonce", required = true)
	private String nonce;

	@Element(name = "UserAgent", required = true)
	private String userAgent;

	/**
	 * This is a boxed Boolean, so it stays null until set, and because it is required it must be
	 * set before the header is written.
	 */
	@Element(name = "ManualRequest", required = true)
	private Boolean manualRequest;

	public String getNonce() {
		return nonce;
	}
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public Boolean getManualRequest() {
		return manualRequest;
	}
	public void setManualRequest(Boolean manualRequest) {
		this.manualRequest = manualRequest;
	}
}
