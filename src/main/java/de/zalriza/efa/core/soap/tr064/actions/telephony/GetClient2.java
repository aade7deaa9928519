/*
 * Request body naming one client by its integer index in NewX_AVM-DE_ClientIndex.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetClient2")
public class GetClient2 {

    @Element(name = "NewX_AVM-DE_ClientIndex")
    private int index;

    public GetClient2(int index) {
        this.index = index;
    }

}
