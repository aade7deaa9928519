/*
 * Request body that turns delayed call notification on or off for one client index.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

@Root(name = "X_AVM-DE_SetDelayedCallNotification")
public class SetDelayedCallNotification {

    @Element(name = "NewX_AVM-DE_ClientIndex")
    private int index;

    @Element(name = "NewX_AVM-DE_DelayedCallNotification")
    private int delay;

    public SetDelayedCallNotification(int index, boolean enabled) {
        this.index = index;
        // The flag is sent as the int that BooleanConverter.toInt returns, not as a boolean
        // element.
        this.delay = BooleanConverter.toInt(enabled);
    }

}
