package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Root;

/**
 * Request for the ids of the phone books.
 */
@Root(name = "GetPhonebookList")
public class GetPhonebookList {
}
