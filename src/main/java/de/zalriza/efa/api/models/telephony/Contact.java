package de.zalriza.efa.api.models.telephony;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contact", strict = false)
public class Contact {

    @Element(name = "category", required = false)
    private int category = 0;

    @Element(name = "telephony", required = false)
    private ContactTelephony telephony;

    @Element(name = "person", required = false)
    private ContactPerson contactPerson;

    @Element(name = "uniqueid", required = false)
    private long uniqueId;

    /**
     * Default constructor for SimpleXML
     */
    public Contact() {
    }

    /**
     * Convenience constructor for creating a new contact
     *
     * @param realName Real name
     * @param number   Number
     */
    public Contact(String realName, String number) {
        // The convenience contact gets one HOME number and no services or door phone, so
        // getMailtos returns an empty list.
        List<ContactNumber> numbers = new ArrayList<>();
        numbers.add(new ContactNumber(number, ContactNumber.BuildinType.HOME));

        telephony = new ContactTelephony(null, numbers, null);
        contactPerson = new ContactPerson(realName);
    }

    /**
     * Returns contact category identifier.
     *
     * @return Category Identifier
     */
    public int getCategory() {
        return this.category;
    }

    /**
     * Returns door phone entry.
     *
     * @return DoorPhone if set or null otherwise
     */
    @Nullable
    public ContactDoorPhone getDoorPhone() {
        // Either the telephony element or its doorphone child may be absent; both give null.
        return telephony == null ? null : telephony.getDoorPhone();
    }

    /**
     * Returns image path for the contact.
     *
     * @return Image Path if set or null otherwise
     */
    public String getImagePath() {
        return contactPerson == null ? null : contactPerson.getImagePath();
    }

    /**
     * Returns all emails
     *
     * @return List of all mail addresses for this contact
     */
    @NotNull
    public List<ContactMailto> getMailtos() {
        // The shared immutable empty list when telephony is absent, so callers cannot add to it.
        return telephony == null
                ? (List<ContactMailto>) Collections.EMPTY_LIST
                : telephony.getMailtos();
    }

    /**
     * Returns all numbers
     *
     * @return List of all phone numbers for this contact
     */
    @NotNull
    public List<ContactNumber> getNumbers() {
        return telephony == null
                ? (List<ContactNumber>) Collections.EMPTY_LIST
                : telephony.getNumbers();
    }

    /**
     * Returns the real name of this contact.
     *
     * @return Real Name
     */
    public String getRealName() {
        // Null when no person element was parsed, unlike the list getters, which never return
        // null.
        return contactPerson == null ? null : contactPerson.getRealName();
    }

    /**
     * Returns the unique identifier for a phonebook entry.
     *
     * @return Unique Identifier
     */
    public long getUniqueId() {
        return this.uniqueId;
    }
}
