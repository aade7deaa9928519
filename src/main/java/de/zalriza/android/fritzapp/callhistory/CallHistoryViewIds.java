package de.zalriza.android.fritzapp.callhistory;

/**
 * Holds two fixed int view ids, copied into each class that reads them.
 */
public final class CallHistoryViewIds {
    public static final int callHistoryListId = 2131362098;
    public static final int callHistoryHeaderId = 2131362306;
}
