/*
 * Holds support data details as raw reply text and turns them into enums on each access. The
 * identifier and the enabled flag are returned directly, while the timestamp appears only in
 * toString.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

@Root(name = "X_AVM-DE_GetSupportDataInfoResponse", strict = false)
public class GetSupportDataInfoResponse {

    public enum Mode {
        NORMAL,
        MESH,
        UNKNOWN
    }

    public enum Status {
        UNKNOWN,
        OK,
        PREPARING,
        ERROR,
        CREATING
    }

    @Element(name = "NewX_AVM-DE_SupportDataID", required = false)
    private String id;
    @Element(name = "NewX_AVM-DE_SupportDataMode", required = false)
    private String rawMode;
    @Element(name = "NewX_AVM-DE_SupportDataTimestamp", required = false)
    private String rawTimestamp;
    @Element(name = "NewX_AVM-DE_SupportDataStatus", required = false)
    private String rawStatus;
    /**
     * An Integer, so an absent element stays null rather than 0 before it reaches
     * BooleanConverter.
     */
    @Element(name = "NewX_AVM-DE_SupportDataEnabled", required = false)
    private Integer rawEnabled;

    public String getId() {
        return id;
    }

    @NotNull
    public Mode getMode() {
        if (rawMode == null) {
            return Mode.UNKNOWN;
        }
        // Matching ignores case, so "MESH" and "Mesh" both give MESH; null and any other text give
        // UNKNOWN.
        switch (rawMode.toLowerCase()) {
            case "normal":
                return Mode.NORMAL;
            case "mesh":
                return Mode.MESH;
        }

        return Mode.UNKNOWN;
    }

    @NotNull
    public Status getStatus() {
        if (rawStatus == null) {
            return Status.UNKNOWN;
        }
        // No case folding happens here, so only the exact lowercase words match; "OK" gives
        // UNKNOWN, as does null.
        switch (rawStatus) {
            case "preparing":
                return Status.PREPARING;
            case "ok":
                return Status.OK;
            case "error":
                return Status.ERROR;
            case "creating":
                return Status.CREATING;
        }

        return Status.UNKNOWN;
    }

    @Nullable
    public Boolean getEnabled() {
        return BooleanConverter.toBooleanObject(rawEnabled);
    }

    @Override
    public String toString() {
        // Mode is printed in parsed form, while status and the enabled flag are printed as raw
        // text.
        return "SupportDataInfo{" +
                "mode='" + getMode() + '\'' +
                ", id='" + id + '\'' +
                ", rawTimestamp='" + rawTimestamp + '\'' +
                ", status='" + rawStatus + '\'' +
                ", enabled='" + rawEnabled + '\'' +
                '}';
    }
}
