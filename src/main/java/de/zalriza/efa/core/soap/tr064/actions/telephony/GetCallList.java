package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Root;

/**
 * Request for the URL of the call list.
 */
@Root(name = "GetCallList")
public class GetCallList {
}
