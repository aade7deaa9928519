/*
 * Reads the client count from a GetNumberOfClients reply and ignores all other elements.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetNumberOfClientsResponse", strict = false)
public class GetNumberOfClientsResponse {

    /**
     * An absent element leaves the count at 0, which looks the same as a reply reporting zero
     * clients.
     */
    @Element(name = "NewX_AVM-DE_NumberOfClients", required = false)
    private int numberOfClients;

    public int getNumberOfClients() {
        return numberOfClients;
    }

    @Override
    public String toString() {
        return "GetNumberOfClientsResponse{" +
                "numberOfClients=" + numberOfClients +
                '}';
    }
}
