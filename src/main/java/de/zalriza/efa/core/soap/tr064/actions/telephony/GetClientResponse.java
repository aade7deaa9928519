/*
 * Reads a GetClient reply into a VoipClient holding user name, registrar, port, phone name and
 * outgoing number.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.VoipClient;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetClientResponse", strict = false)
public class GetClientResponse {

    @Element(name = "NewX_AVM-DE_ClientUsername", required = false)
    private String userName;

    @Element(name = "NewX_AVM-DE_ClientRegistrar", required = false)
    private String registrar;

    @Element(name = "NewX_AVM-DE_ClientRegistrarPort", required = false)
    private int registrarPort;

    @Element(name = "NewX_AVM-DE_PhoneName", required = false)
    private String phoneName;

    @Element(name = "NewX_AVM-DE_OutGoingNumber", required = false)
    private String outgoingNumber;

    @NotNull
    public VoipClient toVoipClient() {
        // Only these five values are mapped; client id, internal number and incoming numbers stay
        // as a new VoipClient leaves them. A missing port element leaves registrarPort at 0.
        return new VoipClient()
                .setUserName(userName)
                .setRegistrar(registrar)
                .setRegistrarPort(registrarPort)
                .setPhoneName(phoneName)
                .setOutgoingNumber(outgoingNumber);
    }

}
