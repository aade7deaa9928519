/*
 * Request body naming one client by its integer index in NewX_AVM-DE_ClientIndex.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetClient")
public class GetClient {

    @Element(name = "NewX_AVM-DE_ClientIndex")
    private int index;

    public GetClient(int index) {
        this.index = index;
    }

}
