/*
 * Maps the header that the check request classes carry as their RequestHeader child. It holds a
 * nonce and a user agent as optional strings and a manual-request flag, which Simple XML reads or
 * writes in the update-check namespace.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * RequestHeader data element. Is intended for use with <a href="http://simple.sourceforge.net/">Simple XML</a> for easy parsing. <br />
 * <br />
 * <b>XML-Sample:</b><br />
 * <code><pre>
 * &lt;RequestHeader&gt;
 *     &lt;UserAgent&gt;AVM-Jason/1.0.0&lt;/UserAgent&gt;
 *     &lt;Nonce&gt;1480414967&lt;/Nonce&gt;
 *     &lt;ManualRequest&gt;true&lt;/ManualRequest&gt;
 * &lt;/RequestHeader&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "RequestHeader")
public class RequestHeader {

    @Element(name = "Nonce", required = false)
    private String nonce;

    @Element(name = "UserAgent", required = false)
    private String userAgent;

    /**
     * Required, unlike its siblings: reading a header without ManualRequest fails, so set it to
     * true or false before writing. The Boolean is boxed, so it can still be null in code.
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
