package net.jalvinor

import java.util.Locale

/**
 * Validation helpers for MAC addresses and model names.
 */
object MacValidator {

    /**
     * Checks if a given MAC string is a valid MAC address by comparing its OUI against known OUIs. Returns false,
     * if the string is null, empty or doesn't match any OUI.
     * @param macAddress The MAC address to check.
     * @return True if the given string matches any known OUI, false otherwise.
     */
    @JvmStatic
    fun isValidMac(macAddress: String?) =
        if (macAddress.isNullOrEmpty()) {
            false
        } else {
            // Both PerfectMatch and any PartialMatch count as valid.
            MacOuiLookup.matchOui(macAddress) != MacOuiLookup.NoMatch
        }

    /**
     * Case-insensitive substring check using the default locale; empty input is false.
     */
    fun isFritzModel(modelName: String) =
        modelName.isNotEmpty() && modelName.lowercase(Locale.getDefault()).contains("fritz")
}
