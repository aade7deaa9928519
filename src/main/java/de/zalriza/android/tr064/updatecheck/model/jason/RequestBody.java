/*
 * Wraps a BoxFirmwareUpdateCheck for Simple XML to write. Its element is required by default and
 * can only be set here, with no getter.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;

public class RequestBody {

    @Element(name = "BoxFirmwareUpdateCheck")
    private BoxFirmwareUpdateCheck mBoxFirmwareUpdateCheck;

    public void setBoxFirmwareUpdateCheck(BoxFirmwareUpdateCheck boxFirmwareUpdateCheck) {
        mBoxFirmwareUpdateCheck = boxFirmwareUpdateCheck;
    }
}
