package de.zalriza.android.fritzapp.contacts;

public class ContactsConstants {
    /**
     * Three constants, 0, 12 and 24, that key the contacts mapper's binding-name switch.
     */
    public static final int firstIndent = 0;
    public static final int secondIndent = 12;
    public static final int thirdIndent = secondIndent + 12;
}
