/*
 * Unpacks a clients reply whose single element holds a complete List XML document, which is parsed
 * a second time into VoipClient objects.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import util.StringUtils;

import de.zalriza.efa.api.models.telephony.VoipClient;

import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name = "X_AVM-DE_GetClientsResponse", strict = false)
public class GetClientsResponse {

    @Element(name = "NewX_AVM-DE_ClientList", required = false)
    private String clientsXmlString;

    @NotNull
    @SneakyThrows
    public List<VoipClient> getClients() {
        // Null or empty text returns an immutable empty list without running the parser.
        if (StringUtils.isEmpty(clientsXmlString)) {
            return Collections.emptyList();
        }
        // The false argument makes this parse non-strict, so unknown elements are skipped; checked
        // exceptions escape unchecked through @SneakyThrows.
        VoipClientsList voipClientsList = new Persister()
                .read(VoipClientsList.class, clientsXmlString, false);
        return voipClientsList.getClients();
    }

}
