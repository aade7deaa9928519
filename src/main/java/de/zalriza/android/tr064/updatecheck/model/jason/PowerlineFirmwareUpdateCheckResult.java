/*
 * Receives the optional response header and update verdict nested in a Powerline firmware check
 * response. Simple XML leaves either field null when its child element is missing.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The namespace has no prefix, so it is bound as the default xmlns, matching the form used in the
 * reply samples.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "PowerlineFirmwareUpdateCheckResult")
public class PowerlineFirmwareUpdateCheckResult {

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

    public UpdateCheckResult getUpdateCheckResult() {
        return updateCheckResult;
    }

    public void setUpdateCheckResult(UpdateCheckResult updateCheckResult) {
        this.updateCheckResult = updateCheckResult;
    }

}
