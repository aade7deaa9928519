package de.zalriza.android.fritzapp.callhistory;

/**
 * Holds the layout id that the callhistory mapper registers and returns for its tag.
 */
public final class CallHistoryLayoutIds {
    public static final int callHistoryLayoutId = 2131558454;
}
