package de.zalriza.android.fritzapp.contacts;

public final class ContactsIds {
    /**
     * Holds two fixed int string ids, copied into each class that reads them.
     */
    public static final int contactsListTitle = 2131689476;
    public static final int contactsEmptyMessage = 2131689479;
}
