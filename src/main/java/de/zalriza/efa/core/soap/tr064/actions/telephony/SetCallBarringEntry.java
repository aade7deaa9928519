/*
 * Request body for a call-barring entry whose Contact is written through EmbeddedXmlWrapper
 * instead of Simple's default element mapping.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.Contact;
import de.zalriza.efa.core.soap.converter.EmbeddedXmlWrapper;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "SetCallBarringEntry")
public class SetCallBarringEntry {

    @Element(name = "NewPhonebookEntryData")
    @Convert(EmbeddedXmlWrapper.class)
    public Contact contact;

    public SetCallBarringEntry(@NotNull Contact contact) {
        this.contact = contact;
    }

}
