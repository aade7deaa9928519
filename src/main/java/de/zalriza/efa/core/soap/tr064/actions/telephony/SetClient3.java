/*
 * Request body for the third client-setting action. Index, password and phone name are given at
 * construction. Client id, outgoing number, incoming numbers and an external-registration value
 * are each set by a chaining setter. Incoming numbers are stored as List/Item XML text produced by
 * OutboundNumbersList.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.Number;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

@Root(name = "X_AVM-DE_SetClient3")
public class SetClient3 {

    @Element(name = "NewX_AVM-DE_ClientIndex")
    private int index;

    @Element(name = "NewX_AVM-DE_ClientPassword")
    private String password;

    @Element(name = "NewX_AVM-DE_PhoneName")
    private String phoneName;

    @Element(name = "NewX_AVM-DE_OutGoingNumber")
    private String outgoingNumber = "";

    @Element(name = "NewX_AVM-DE_ClientId")
    private String clientId = "";

    /**
     * Holds serialized XML, not a nested element; an empty string means no numbers were set.
     */
    @Element(name = "NewX_AVM-DE_InComingNumbers")
    private String incomingNumbers = "";

    @Element(name = "NewX_AVM-DE_ExternalRegistration")
    private int externalRegistration = 0;

    public SetClient3(int index, @NotNull String password, @NotNull String phoneName) {
        this.index = index;
        this.password = password;
        this.phoneName = phoneName;
    }

    @NotNull
    public SetClient3 setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @NotNull
    public SetClient3 setIncomingNumbers(@NotNull List<Number> list) {
        // An empty list serializes to an empty string, the same as the default.
        this.incomingNumbers = new OutboundNumbersList(list).toXml();
        return this;
    }

    @NotNull
    public SetClient3 setExternalRegistration(boolean enabled) {
        // The boolean is stored as the int that BooleanConverter.toInt returns; the default is 0.
        this.externalRegistration = BooleanConverter.toInt(enabled);
        return this;
    }

    @NotNull
    public SetClient3 setOutgoingNumber(String outgoingNumber) {
        this.outgoingNumber = outgoingNumber;
        return this;
    }

}
