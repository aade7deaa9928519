/*
 * Reads a GetClient3 reply into a VoipClient. It copies the same fields as GetClient2Response and
 * adds the external-registration value and the incoming numbers, which arrive as embedded List XML
 * and are parsed through OutboundNumbersList.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.VoipClient;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetClient3Response", strict = false)
public class GetClient3Response {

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

    /**
     * Holds a whole XML document as text rather than a nested element; it is parsed only when
     * toVoipClient runs.
     */
    @Element(name = "NewX_AVM-DE_InComingNumbers", required = false)
    private String incomingNumbers;

    @Element(name = "NewX_AVM-DE_ExternalRegistration", required = false)
    private int externalRegistration;

    @NotNull
    public VoipClient toVoipClient() {
        // Missing elements give null strings, and 0 for both registrar port and external
        // registration.
        VoipClient toVoipClient = new VoipClient()
                .setUserName(userName)
                .setRegistrar(registrar)
                .setRegistrarPort(registrarPort)
                .setPhoneName(phoneName)
                .setOutgoingNumber(outgoingNumber)
                .setClientId(clientId)
                .setInternalNumber(internalNumber)
                .setExternalRegistration(externalRegistration);
        // For an empty string, parse gives a list with no numbers, so setIncomingNumbers receives
        // an empty list; parse errors propagate unchecked through @SneakyThrows.
        OutboundNumbersList outboundNumbersList = OutboundNumbersList.parse(incomingNumbers);
        if (outboundNumbersList != null) {
            toVoipClient.setIncomingNumbers(outboundNumbersList.getNumbers());
        }
        return toVoipClient;
    }

}
