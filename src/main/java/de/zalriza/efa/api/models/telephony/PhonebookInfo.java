package de.zalriza.efa.api.models.telephony;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies a phone book by the following information
 * <p>
 * - ID
 * - Key
 * - Name of the phone book
 */
public class PhonebookInfo {

    /**
     * Unique identifier
     */
    private long id = 0;

    /**
     * Key of the phone book
     */
    private String key = "";

    /**
     * Name of the phone book
     */
    private String name = "";

    public String getName() {
        return this.name;
    }

    public long getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    @NotNull
    public PhonebookInfo setName(String name) {
        this.name = name;
        return this;
    }

    @NotNull
    public PhonebookInfo setId(long id) {
        this.id = id;
        return this;
    }

    @NotNull
    public PhonebookInfo setKey(String key) {
        this.key = key;
        return this;
    }
}
