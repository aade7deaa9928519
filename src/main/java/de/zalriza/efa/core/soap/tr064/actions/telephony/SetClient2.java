/*
 * Request body for the second client-setting action. It adds a client id to the fields of
 * SetClient, and optional values are applied through chaining setters after the constructor.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_SetClient2")
public class SetClient2 {

    @Element(name = "NewX_AVM-DE_ClientIndex")
    private int index;

    @Element(name = "NewX_AVM-DE_ClientPassword")
    private String password;

    @Element(name = "NewX_AVM-DE_PhoneName")
    private String phoneName;

    @Element(name = "NewX_AVM-DE_OutGoingNumber")
    private String outgoingNumber = "";

    /**
     * Both optional fields start as empty strings, so each required element has a value if its
     * setter is skipped.
     */
    @Element(name = "NewX_AVM-DE_ClientId")
    private String clientId = "";

    public SetClient2(int index, @NotNull String password, @NotNull String phoneName) {
        this.index = index;
        this.password = password;
        this.phoneName = phoneName;
    }

    @NotNull
    public SetClient2 setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @NotNull
    public SetClient2 setOutgoingNumber(@NotNull String outgoingNumber) {
        this.outgoingNumber = outgoingNumber;
        return this;
    }

}
