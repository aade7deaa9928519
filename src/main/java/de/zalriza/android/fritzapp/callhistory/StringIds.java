package de.zalriza.android.fritzapp.callhistory;

public final class StringIds {
    /**
     * Holds one fixed int string id, copied into each class that reads it.
     */
    public static final int callHistoryStringId = 2131689474;
}
