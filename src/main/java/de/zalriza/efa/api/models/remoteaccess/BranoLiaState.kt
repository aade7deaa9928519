/*
 * Enumerates the remote access states. Each constant carries a lowercase name that toString
 * returns instead of the constant name, so string output uses those names.
 */
package de.zalriza.efa.api.models.remoteaccess

/**
 * Possible BranoLia states
 */
enum class BranoLiaState(private val stateName: String) {
    BRANOLIA_DISABLED("branolia_disabled"),
    REGISTER_FAILED("register_failed"),
    UNREGISTER("unregister"),
    DYNDNS_UNKNOWN("dyndns_unknown"),
    DYNDNS_ACTIVE("dyndns_active"),
    DYNDNS_UPDATE_FAILED("dyndns_update_failed"),
    DYNDNS_AUTH_ERROR("dyndns_auth_error"),
    DYNDNS_SERVER_UNREACHABLE("dyndns_server_unreachable"),
    DYNDNS_SERVER_ERROR("dyndns_server_error"),
    DYNDNS_SERVER_UPDATE("dyndns_server_update"),
    DYNDNS_NOT_VERIFIED("dyndns_not_verified"),
    DYNDNS_VERIFIED("dyndns_verified"), RESERVED("reserved"),
    UNKNOWN("unknown");

    override fun toString(): String {
        return stateName
    }

    /**
     * The empty companion object gives companion extension functions a place to attach.
     */
    companion object
}
