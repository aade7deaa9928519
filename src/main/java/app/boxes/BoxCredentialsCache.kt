/*
 * Keeps CONFIG-type box credentials in a process-wide concurrent map keyed by UDN, so they exist
 * only in memory for the life of the process.
 */
package app.boxes

import app.box.model.Credentials
import de.zalriza.android.database.database.models.BoxCredentials
import java.util.concurrent.ConcurrentHashMap

// Runtime-only cache for CONFIG credentials (not persisted to Realm)
internal object BoxCredentialsCache {
    private val credentialsByUdn = ConcurrentHashMap<String, BoxCredentials>()

    fun getCredentials(udn: String): BoxCredentials? = credentialsByUdn[udn]

    fun putCredentials(udn: String, boxCredentials: BoxCredentials) {
        // An empty UDN or any non-CONFIG type is silently dropped, so the map only ever holds
        // CONFIG entries.
        if (udn.isNotEmpty() && boxCredentials.readType() == Credentials.CredentialType.CONFIG) {
            credentialsByUdn[udn] = boxCredentials
        }
    }

    fun removeCredentials(udn: String) {
        if (udn.isNotEmpty()) {
            credentialsByUdn.remove(udn)
        }
    }
}
