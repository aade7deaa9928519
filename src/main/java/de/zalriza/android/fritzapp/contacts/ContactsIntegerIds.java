package de.zalriza.android.fritzapp.contacts;

public final class ContactsIntegerIds {
    /**
     * Holds one fixed int constant, copied into each class that reads it.
     */
    public static final int contactsIntegerId = 2131166259;
}
