/*
 * Holds the inline email entries of a contact's services element and hands them on through
 * ContactTelephony.getMailtos.
 */
package de.zalriza.efa.api.models.telephony;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents additional contact services, like an E-Mail address.
 */
@Root(name = "services", strict = false)
class ContactServices {

    @ElementList(entry = "email", inline = true, required = false)
    private List<ContactMailto> mailtos;

    @NotNull
    List<ContactMailto> getMailtos() {
        // An absent email list leaves the field null, so the shared immutable empty list is
        // returned instead.
        return this.mailtos == null
                ? (List<ContactMailto>) Collections.EMPTY_LIST
                : this.mailtos;
    }
}
