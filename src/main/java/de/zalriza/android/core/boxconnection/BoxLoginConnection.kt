/*
 * Opens a box connection whose digest credentials depend on whether anonymous login is enabled,
 * which initialize checks through the config client after the base setup has run.
 */
package de.zalriza.android.core.boxconnection

import app.client.DigestCredentials
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

internal class BoxLoginConnection(
    ipAddress: String,
    private val user: String,
    private val password: String,
    pinningStore: TrustedFingerprintStore,
    jasonBoxInfo: JasonBoxInfo?,
) : BoxConnector(ipAddress, user, password, pinningStore, jasonBoxInfo) {

    /**
     * Stays false until initialize has run, so createCredentials gives the user-and-password form
     * before then.
     */
    private var loggedIn = false

    override fun initialize() {
        super.initialize()
        loggedIn = boxConfigClient.anonymousLogin.isAnonymousLoginEnabled
    }

    /**
     * Gives password-only credentials when anonymous login is enabled.
     */
    override fun createCredentials(): DigestCredentials {
        return if (loggedIn) {
            DigestCredentials(password)
        } else {
            DigestCredentials(user, password)
        }
    }
}
