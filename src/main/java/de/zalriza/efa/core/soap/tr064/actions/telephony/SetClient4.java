/*
 * Request body for the fourth client-setting action, like SetClient3 but with a client user name
 * instead of the external-registration value. Constructor values are required; the rest default to
 * empty strings and are set through chaining setters.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.Number;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_SetClient4")
public class SetClient4 {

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
     * Carries List/Item XML as text, built by setIncomingNumbers.
     */
    @Element(name = "NewX_AVM-DE_InComingNumbers")
    private String incomingNumbers = "";

    /**
     * Defaults to empty, so the required element is written even when setUserName is skipped.
     */
    @Element(name = "NewX_AVM-DE_ClientUsername")
    private String userName = "";

    public SetClient4(int index, @NotNull String password, @NotNull String phoneName) {
        this.index = index;
        this.password = password;
        this.phoneName = phoneName;
    }

    @NotNull
    public SetClient4 setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @NotNull
    public SetClient4 setIncomingNumbers(@NotNull List<Number> list) {
        // Each call replaces the previous text; an empty list gives an empty string.
        this.incomingNumbers = new OutboundNumbersList(list).toXml();
        return this;
    }

    @NotNull
    public SetClient4 setOutgoingNumber(String outgoingNumber) {
        this.outgoingNumber = outgoingNumber;
        return this;
    }

    @NotNull
    public SetClient4 setUserName(String userName){
        this.userName = userName;
        return this;
    }

}
