/*
 * Holds pageSize, a compile-time int constant of 24 that is fixed into each reader.
 */
package de.zalriza.android.fritzapp.callhistory;

public class CallHistoryConstants {
    public static final int pageSize = 24;
}
