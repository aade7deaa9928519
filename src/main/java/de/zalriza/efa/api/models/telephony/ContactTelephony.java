/*
 * Groups a contact's numbers, services and door phone parsed from a telephony element. Contact
 * reads it through getters that return an empty immutable list when a list is missing, never null.
 * The three-argument constructor lets Contact build one by hand and keeps the given list reference
 * as it is.
 */
package de.zalriza.efa.api.models.telephony;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ContactTelephony class. This class contains information relevant to
 * telephony (number & email) and doorphone configuration.
 */
@Root(name = "telephony", strict = false)
class ContactTelephony {

    /**
     * Inline, so number elements sit directly under telephony without a wrapping element.
     */
    @ElementList(entry = "number", inline = true, required = false)
    private List<ContactNumber> numbers;

    @Element(name = "services", required = false)
    private ContactServices services;

    @Element(name = "doorphone", required = false)
    private ContactDoorPhone doorPhone;

    /**
     * Lets Simple XML create the instance before it fills the fields.
     */
    ContactTelephony() {
    }

    ContactTelephony(@Nullable ContactServices services,
                     @Nullable List<ContactNumber> numbers,
                     @Nullable ContactDoorPhone doorPhone) {
        this.services = services;
        this.numbers = numbers;
        this.doorPhone = doorPhone;
    }

    @Nullable
    public ContactDoorPhone getDoorPhone() {
        return this.doorPhone;
    }

    @NotNull
    List<ContactMailto> getMailtos() {
        // Delegates to ContactServices, which also falls back to an empty list, so two levels of
        // absence are covered.
        return services == null ? (List<ContactMailto>) Collections.EMPTY_LIST : services.getMailtos();
    }

    @NotNull
    List<ContactNumber> getNumbers() {
        return this.numbers == null
                ? (List<ContactNumber>) Collections.EMPTY_LIST
                : this.numbers;
    }
}
