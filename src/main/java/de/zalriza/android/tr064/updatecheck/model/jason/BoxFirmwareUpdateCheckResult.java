/*
 * Holds the optional response header and update verdict that the service nests inside a firmware
 * check response. BoxPluginCheckResponse reuses this same class for its plugin result, so any
 * change to its elements alters both parses.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "BoxFirmwareUpdateCheckResult")
public class BoxFirmwareUpdateCheckResult {

    @Element(name = "ResponseHeader", required = false)
    private ResponseHeader responseHeader;

    @Element(name = "UpdateCheckResult", required = false)
    private UpdateCheckResult updateCheckResult;

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

    /**
     * Returns null when the reply had no UpdateCheckResult child.
     */
    public UpdateCheckResult getUpdateCheckResult() {
        return updateCheckResult;
    }

    public void setUpdateCheckResult(UpdateCheckResult updateCheckResult) {
        this.updateCheckResult = updateCheckResult;
    }
}
