package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "MINIFirmwareUpdateCheckResult")
public class MINIFirmwareUpdateCheckResult {

    /**
     * Header, update result and FirmwareSize are all optional.
     */
    @Element(name = "ResponseHeader", required = false)
    private ResponseHeader responseHeader;

    @Element(name = "UpdateCheckResult", required = false)
    private UpdateCheckResult updateCheckResult;

    /**
     * Optional like its siblings: Simple XML leaves the field null when FirmwareSize is missing.
     * Boxed Integer, so a value set by hand may still be null.
     */
    @Element(name = "FirmwareSize", required = false)
    private Integer firmwareSize;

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

    public Integer getFirmwareSize() {
        return firmwareSize;
    }

    public void setFirmwareSize(Integer firmwareSize) {
        this.firmwareSize = firmwareSize;
    }

}
