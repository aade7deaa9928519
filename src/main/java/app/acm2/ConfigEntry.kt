/*
 * Immutable pair of an encryption secret and a box sender id.
 */
package app.acm2

class ConfigEntry (val encryptionSecret: String, val boxSenderId: String) {

    companion object {
        private val TAG = ConfigEntry::class.java.name
    }

}
