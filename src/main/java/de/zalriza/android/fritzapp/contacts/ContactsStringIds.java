package de.zalriza.android.fritzapp.contacts;

public final class ContactsStringIds {
    /**
     * Holds one fixed int string id, copied into each class that reads it.
     */
    public static final int contactsStringId = 2132017464;
}
