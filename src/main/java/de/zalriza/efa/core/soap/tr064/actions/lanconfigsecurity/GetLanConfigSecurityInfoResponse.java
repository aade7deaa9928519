/*
 * Reads the default-password flag from the LAN security GetInfo reply and passes it to
 * BooleanConverter to get a nullable Boolean.
 */
package de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity;

import convert.BooleanConverter;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Whether the box still has its default password active; null when the box does not say.
 */
@Root(name = "GetInfoResponse", strict = false)
public class GetLanConfigSecurityInfoResponse {

    /**
     * Integer rather than int, so the field stays null when the element is absent rather than
     * becoming 0.
     */
    @Element(name = "NewX_AVM-DE_DefaultPasswordActive", required = false)
    private Integer enabled;

    @Nullable
    public Boolean getEnabled() {
        return BooleanConverter.toBooleanObject(enabled);
    }
}
