package de.zalriza.efa.api.models.telephony;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class represents the model for a phonebook with its name and contacts.
 */
@Root(name = "phonebook", strict = false)
public class Phonebook {

    @Attribute(name = "owner", required = false)
    private String owner = "";

    @Attribute(name = "name", required = false)
    private String name = "";

    @ElementList(entry = "contact", inline = true, required = false)
    private List<Contact> contacts;

    /**
     * Phone book identifier
     */
    private long id = 0;

    /**
     * Key of the phone book
     */
    private String key = "";

    /**
     * Returns all contact entries of the phonebook or empty if no contacts available.
     *
     * @return non-null List of contacts
     */
    @NotNull
    public List<Contact> getContacts() {
        return this.contacts == null
                ? (List<Contact>) Collections.EMPTY_LIST
                : this.contacts;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Returns ID of the phonebook
     *
     * @return Phonebook ID
     */
    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns this so calls can be chained, e.g. phonebook.setKey(k).setId(i).
     */
    public Phonebook setKey(String key) {
        this.key = key;
        return this;
    }

    public Phonebook setId(long id) {
        this.id = id;
        return this;
    }
}
