/*
 * Reads one optional support data flag. An absent element leaves the int at 0, and both isEnabled
 * and toString report the flag through BooleanConverter.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

@Root(name = "X_AVM-DE_GetSupportDataEnableResponse", strict = false)
public class GetSupportDataEnableResponse {

    @Element(name = "NewX_AVM-DE_SupportDataEnabled", required = false)
    private int rawEnabled;

    public boolean isEnabled() {
        return BooleanConverter.toBoolean(rawEnabled);
    }

    @Override
    public String toString() {
        return "GetSupportDataEnable{" +
                "enabled='" + isEnabled() + '\'' +
                '}';
    }
}
