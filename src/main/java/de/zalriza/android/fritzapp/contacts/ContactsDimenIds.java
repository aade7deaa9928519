package de.zalriza.android.fritzapp.contacts;

public final class ContactsDimenIds {
    /**
     * Holds four fixed int constants, copied into each reader, so changing one means rebuilding
     * its readers.
     */
    public static final int contactsDimenSmall = 2131099713;
    public static final int contactsDimenMedium = 2131100626;
    public static final int contactsDimenLarge = 2131100676;
    public static final int contactsDimenXLarge = 2131100750;
}
