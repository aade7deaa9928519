package de.zalriza.efa.api.models.wlanconfiguration

import java.util.Locale

/**
 * The MLO mode.
 *
 * * `auto`: Automatic selection, which operating mode and how many Wi‑Fi layers are used is left to the hardware
 * * `mlsr`: Multi-link single-radio operation. The Wi‑Fi hardware can only ever use one Wi‑Fi layer. However, the
 * additional Wi‑Fi layer can be used as backup in case the currently used Wi‑Fi layer leaves the Wi‑Fi network or if
 * transmission errors occur.
 * * `emlsr-str`: Enhanced multi-link single-radio operation with simultaneous transmit and receive. The Wi‑Fi hardware
 * can only ever use one Wi‑Fi layer for data transmission, however it can use several Wi‑Fi layers for receiving.
 * * `emlsr-nstr`: Enhanced multi-link single-radio operation with non-simultaneous transmit and receive. The Wi‑Fi
 * hardware can only ever use one Wi‑Fi layer for data transmission and receiving.
 * * `emlmr-str`: Enhanced multi-link multi-radio operation with simultaneous transmit and receive. The Wi‑Fi hardware
 * can use several Wi‑Fi layers for data transmission and receiving.
 * * `emlmr-nstr`: Enhanced multi-link multi-radio operation with non-simultaneous transmit and receive. The Wi‑Fi
 * hardware can use several Wi‑Fi layers for data transmission and receiving, however only one Wi‑Fi layer is used per
 * data frame.
 *
 */
enum class MloMode(
    private val isUnspecific: Boolean = false,
    private val isSingleRadio: Boolean = false,
    private val isMultiRadio: Boolean = false,
    private val isEnhanced: Boolean = false,
    private val isSimultaneousTxRx: Boolean = false,
) {
    /**
     * Default for a mode with no match; every flag stays false.
     */
    MLO_MODE_UNKNOWN,
    /**
     * Only the auto mode is unspecific; it sets no radio or transmit flags.
     */
    MLO_MODE_AUTO(isUnspecific = true),
    MLO_MODE_MLSR(isSingleRadio = true),
    /**
     * The enhanced single-radio modes differ only in the simultaneous transmit and receive flag.
     */
    MLO_MODE_EMLSR_STR(isSingleRadio = true, isEnhanced = true, isSimultaneousTxRx = true),
    MLO_MODE_EMLSR_NSTR(isSingleRadio = true, isEnhanced = true, isSimultaneousTxRx = false),
    /**
     * Multi-radio modes without the enhanced flag have no entry in the mode list above.
     */
    MLO_MODE_MLMR_STR(isMultiRadio = true, isSimultaneousTxRx = true),
    MLO_MODE_MLMR_NSTR(isMultiRadio = true, isSimultaneousTxRx = false),
    MLO_MODE_EMLMR_STR(isMultiRadio = true, isEnhanced = true, isSimultaneousTxRx = true),
    MLO_MODE_EMLMR_NSTR(isMultiRadio = true, isEnhanced = true, isSimultaneousTxRx = false),
    ;

    /**
     * Drops the prefix and lowercases with a fixed locale, so MLO_MODE_EMLSR_STR prints as
     * "emlsr_str" with an underscore, not the hyphen shown in the mode list, and MLO_MODE_UNKNOWN
     * prints as "unknown".
     */
    override fun toString() = name
        .substringAfter("MLO_MODE_")
        .lowercase(Locale.US)

    companion object
}
