package de.zalriza.android.fritzapp.contacts;

public final class ContactsDrawableIds {
    /**
     * Holds three fixed int constants, copied into each class that reads them.
     */
    public static final int contactsDrawableIcon = 2131230947;
    public static final int contactsDrawableAvatar = 2131230999;
    public static final int contactsDrawableBadge = 2131231551;
}
