package de.zalriza.android.fritzapp.contacts;

public final class ContactsColorIds {
    /**
     * Holds one fixed int color id, copied into each class that reads it.
     */
    public static final int contactsColorId = 2131034127;
}
