/*
 * Root of the List document embedded in a clients reply; each inline Item element becomes a
 * VoipClient.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.VoipClient;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "List")
class VoipClientsList {

    @ElementList(entry = "Item", inline = true, required = false)
    private List<VoipClient> clients;

    @NotNull
    List<VoipClient> getClients() {
        // The field is null when no Item exists, and that case is reported as an immutable empty
        // list.
        return clients == null ? Collections.emptyList() : clients;
    }

}
