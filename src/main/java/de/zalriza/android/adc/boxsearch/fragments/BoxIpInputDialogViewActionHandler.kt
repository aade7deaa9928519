/*
 * Receives the IP address a user confirmed in the IP input dialog.
 */
package de.zalriza.android.adc.boxsearch.fragments

interface BoxIpInputDialogViewActionHandler {
    fun onIpAddressSubmitted(ipAddress: String)
}
