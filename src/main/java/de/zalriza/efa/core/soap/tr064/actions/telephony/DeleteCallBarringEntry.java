/*
 * Writes a DeleteCallBarringEntry request whose only element is the entry's unique id, given to
 * the constructor as a long.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request that removes the entry with the given unique id from the call barring list.
 */
@Root(name = "DeleteCallBarringEntry")
public class DeleteCallBarringEntry {

    @Element(name = "NewUniqueID")
    private long uniqueId;

    public DeleteCallBarringEntry(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
