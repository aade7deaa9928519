/*
 * Holds the parsed reply of the support data info action. Simple XML fills four raw strings;
 * strict=false skips unknown elements, and required=false leaves a missing element null. getMode
 * and getStatus turn the raw text into enums and fall back to UNKNOWN for null or unrecognised
 * text.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetSupportDataInfoResponse", strict = false)
public class SupportDataInfo {

    @Element(name = "NewX_AVM-DE_SupportDataMode", required = false)
    private String rawMode;

    @Element(name = "NewX_AVM-DE_SupportDataID", required = false)
    private String id;

    @Element(name = "NewX_AVM-DE_SupportDataStatus", required = false)
    private String rawStatus;

    @Element(name = "NewX_AVM-DE_SupportDataTimestamp", required = false)
    private String rawTimestamp;

    public enum Mode {
        NORMAL, MESH, UNKNOWN
    }

    public enum Status {
        UNKNOWN, OK, PREPARING, ERROR, CREATING
    }


    public Mode getMode() {
        Mode mode = Mode.UNKNOWN;

        if(rawMode == null) {
            return Mode.UNKNOWN;
        }

        // The match ignores case, so "MESH" and "Mesh" both give MESH; any other text keeps the
        // UNKNOWN set above.
        switch (rawMode.toLowerCase()) {
            case "normal":
                mode = Mode.NORMAL;
                break;
            case "mesh":
                mode = Mode.MESH;
                break;
            default:
                break;
        }

        return mode;
    }

    public Status getStatus() {
        Status status = Status.UNKNOWN;

        if(rawStatus == null) {
            return Status.UNKNOWN;
        }

        // Unlike getMode, this match is case-sensitive: "ok" gives OK, but "OK" falls to default
        // and stays UNKNOWN.
        switch (rawStatus) {
            case "preparing":
                status = Status.PREPARING;
                break;
            case "error":
                status = Status.ERROR;
                break;
            case "ok":
                status = Status.OK;
                break;
            case "creating":
                status = Status.CREATING;
                break;
            default:
                break;
        }

        return status;
    }

    @Override
    public String toString() {
        // Mode and status are printed in decoded form, so a null raw value appears as UNKNOWN; the
        // timestamp is printed as raw text.
        return "SupportDataInfo{" +
                "mode='" + getMode() + '\'' +
                ", id='" + id + '\'' +
                ", rawTimestamp='" + rawTimestamp + '\'' +
                ", status='" + getStatus() + '\'' +
                '}';
    }
}
