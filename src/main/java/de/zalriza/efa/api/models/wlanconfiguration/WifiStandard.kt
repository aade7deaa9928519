/*
 * Lists Wi-Fi standards, each paired with a private lowercase string value.
 */
package de.zalriza.efa.api.models.wlanconfiguration

enum class WifiStandard(private val value: String) {
    B("b"),
    G("g"),
    N("n"),
    AC("ac"),
    AX("ax"),
    BE("be"),
    UNKNOWN(""),
    ;

    companion object
}
