/*
 * Request body asking for one phonebook's metadata; the action element is GetPhonebook, and it
 * carries the id as NewPhonebookID.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetPhonebook")
public class GetPhonebookMetadata {

    @Element(name = "NewPhonebookID")
    private long phonbookId;

    public GetPhonebookMetadata(long phonebookId) {
        this.phonbookId = phonebookId;
    }

}
