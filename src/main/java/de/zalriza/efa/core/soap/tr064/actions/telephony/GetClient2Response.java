/*
 * Reads a GetClient2 reply, ignoring unknown elements, and copies its optional client fields into
 * a new VoipClient.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.VoipClient;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetClient2Response", strict = false)
public class GetClient2Response {

    @Element(name = "NewX_AVM-DE_ClientUsername", required = false)
    private String userName;

    @Element(name = "NewX_AVM-DE_InternalNumber", required = false)
    private String internalNumber;

    @Element(name = "NewX_AVM-DE_ClientRegistrar", required = false)
    private String registrar;

    @Element(name = "NewX_AVM-DE_ClientRegistrarPort", required = false)
    private int registrarPort;

    @Element(name = "NewX_AVM-DE_PhoneName", required = false)
    private String phoneName;

    @Element(name = "NewX_AVM-DE_OutGoingNumber", required = false)
    private String outgoingNumber;

    @Element(name = "NewX_AVM-DE_ClientId", required = false)
    private String clientId;

    @NotNull
    public VoipClient toVoipClient() {
        // Elements missing from the reply leave their fields at Java defaults, so the VoipClient
        // gets null strings and registrar port 0. Unlike GetClientResponse, the client id and
        // internal number are copied too.
        return new VoipClient()
                .setUserName(userName)
                .setRegistrar(registrar)
                .setRegistrarPort(registrarPort)
                .setPhoneName(phoneName)
                .setOutgoingNumber(outgoingNumber)
                .setClientId(clientId)
                .setInternalNumber(internalNumber);
    }

}
