/*
 * Maps an X_AVM-DE_GetWLANExtInfo element into fields for access point state, encryption, timeouts
 * and isolation, and nests the AccessPointType enum, whose toString gives a lowercase label. Only
 * apType is required, so a response without that element fails to parse, and the default strict
 * mode also rejects unmapped elements.
 */
package de.zalriza.efa.api.models.wlanconfiguration;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The XML response of a X_AVM-DE_GetWLANExtInfo request.
 */
@Root(name = "X_AVM-DE_GetWLANExtInfo")
public class GetWlanExtInfoResponse {

    public enum AccessPointType {
        NORMAL("normal"),
        GUEST("guest");

        private final String name;

        AccessPointType(String typeName) {
            this.name = typeName;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Element(name = "NewX_AVM-DE_APEnabled", required = false)
    private int enabled;

    /**
     * Stored as a plain String and not converted to AccessPointType.
     */
    @Element(name = "NewX_AVM-DE_APType")
    private String apType;

    @Element(name = "NewX_AVM-DE_NoForcedOff", required = false)
    private String noForcedOff;

    @Element(name = "NewX_AVM-DE_EncryptionMode", required = false)
    private String encryptionMode;

    @Element(name = "NewX_AVM-DE_TimeRemain", required = false)
    private String timeRemaining;

    @Element(name = "NewX_AVM-DE_Timeout", required = false)
    private String timeout;

    @Element(name = "NewX_AVM-DE_TimeoutActive", required = false)
    private String timeoutActive;

    /**
     * An absent stamp reads as 0.
     */
    @Element(name = "NewX_AVM-DE_LastChangedStamp", required = false)
    private int lastChangedStamp;

    @Element(name = "NewX_AVM-DE_UserIsolation", required = false)
    private String userIsolation;
}
