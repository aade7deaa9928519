/*
 * Request body for the send-support-data action, which Simple XML serializes as one required mode
 * element.
 */
package de.zalriza.efa.core.soap.tr064.actions.boxconfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_SendSupportData")
public class SendSupportDataRequest {

    @Element(name = "NewX_AVM-DE_SupportDataMode")
    private String mode;
}
