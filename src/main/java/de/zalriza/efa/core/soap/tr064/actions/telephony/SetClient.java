/*
 * Request body that sets a client's index, password, phone name and outgoing number; the setter
 * returns this, so it can be chained after construction.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_SetClient")
public class SetClient {

    @Element(name = "NewX_AVM-DE_ClientIndex")
    private int index;

    @Element(name = "NewX_AVM-DE_ClientPassword")
    private String password;

    @Element(name = "NewX_AVM-DE_PhoneName")
    private String phoneName;

    /**
     * Defaults to an empty string, so the required element still has a value when
     * setOutgoingNumber is never called.
     */
    @Element(name = "NewX_AVM-DE_OutGoingNumber")
    private String outgoingNumber = "";

    public SetClient(int index, @NotNull String password, @NotNull String phoneName) {
        this.index = index;
        this.password = password;
        this.phoneName = phoneName;
    }

    @NotNull
    public SetClient setOutgoingNumber(@NotNull String outgoingNumber) {
        this.outgoingNumber = outgoingNumber;
        return this;
    }

}
