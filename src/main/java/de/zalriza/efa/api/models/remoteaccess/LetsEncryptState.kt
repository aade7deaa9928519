/*
 * Certificate states whose toString returns the lowercase name passed to each constant rather than
 * the enum name.
 */
package de.zalriza.efa.api.models.remoteaccess

/**
 * Possible Let's Encrypt states
 */
enum class LetsEncryptState(private val stateName: String) {
    NOT_USED("not_used"),
    GET("get"),
    VALID("valid"),
    INVALID("invalid"),
    UNKNOWN("unknown");

    override fun toString(): String {
        return stateName
    }

    companion object
}
