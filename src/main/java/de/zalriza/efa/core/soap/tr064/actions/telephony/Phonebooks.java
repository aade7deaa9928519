/*
 * Root of a phonebooks document: each inline phonebook element becomes a Phonebook, and unknown
 * elements are ignored.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.Phonebook;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "phonebooks", strict = false)
public class Phonebooks {

    @ElementList(entry = "phonebook", required = false, inline = true)
    private List<Phonebook> phonebooks;

    @NotNull
    public List<Phonebook> getPhonebooks() {
        // When no phonebook elements exist the field stays null, and an immutable empty list is
        // returned.
        return phonebooks == null ? Collections.emptyList() : phonebooks;
    }

}
