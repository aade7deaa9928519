/*
 * Keeps only letters and digits and upper-cases them with the US locale, so any separator style
 * gives the same string.
 */
package de.zalriza.android.boxconnectionstate.util

import java.util.Locale

/**
 * Brings a MAC address to one form, twelve upper-case hex digits without separators, so that
 * "3c:a6:2f:00:11:22" and "3CA62F001122" compare equal.
 */
object MacAddressFormatter {
    fun format(macAddress: String): String =
        macAddress.filter { it.isLetterOrDigit() }.uppercase(Locale.US)
}
