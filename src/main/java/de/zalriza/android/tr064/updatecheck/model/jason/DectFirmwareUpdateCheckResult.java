/*
 * Receives the optional response header and update verdict nested in a DECT firmware check
 * response. Its children match those of the box, Powerline and software result classes, but its
 * own root name keeps the types apart.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "DectFirmwareUpdateCheckResult")
public class DectFirmwareUpdateCheckResult {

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
     * Null when the reply carried no UpdateCheckResult child.
     */
    public UpdateCheckResult getUpdateCheckResult() {
        return updateCheckResult;
    }

    public void setUpdateCheckResult(UpdateCheckResult updateCheckResult) {
        this.updateCheckResult = updateCheckResult;
    }

}
