package de.zalriza.efa.core.soap.tr064.actions.deviceconfig;

import org.simpleframework.xml.Root;

/**
 * Request for whether the box lets the app fetch its support data.
 */
@Root(name = "X_AVM-DE_GetSupportDataEnable")
public class GetSupportDataEnable {
}
