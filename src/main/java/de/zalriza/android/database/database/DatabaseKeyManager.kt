/*
 * Supplies the database encryption key and keeps it in preferences as a Frames-encoded string
 * under a fixed alias. While the object is being constructed, it loads the stored key, or
 * generates and saves a new one if none can be decoded. A stored key whose frame version differs
 * from the current envelope version is encoded again and saved.
 */
package de.zalriza.android.database.database

import android.content.Context
import envelope.Frames
import keygen.AESKeyGENWithHKDF
import app.contacts.PreferenceStore
import javax.crypto.SecretKey

/**
 * Manage encryption key for database.
 */
class DatabaseKeyManager(context: Context, private val preferences: PreferenceStore = PreferenceStore(context)) {
    companion object {
        private const val databaseKeyPref = "database-key"
        private const val databaseKeyAlias = "fon2-database"
    }

    /**
     * The key is saved as soon as it is generated, so later instances load the same key.
     */
    private fun generateKey(): SecretKey = AESKeyGENWithHKDF.getKey().let { saveKey(it) }

    private fun loadStoredKey(): SecretKey? {
        val encoded = preferences.getStringOrNull(databaseKeyPref) ?: return null
        // A failed decode returns null, which makes the constructor generate a new key that
        // overwrites this entry.
        val stored = Frames.decode(databaseKeyAlias, encoded, Frames.FrameTypes.NONE) ?: return null
        // re-save keys stored with an outdated frame version
        return if (Frames.getFrameVersion(encoded) != Frames.getEnvelopeVersion())
            saveKey(stored)
        else stored
    }

    private fun saveKey(key: SecretKey): SecretKey {
        val encodedKey = Frames.encode(databaseKeyAlias, key)
        preferences.edit { it.putString(databaseKeyPref, encodedKey) }
        return key
    }

    /** Encryption key to secure the values of the database. */
    private val secretKey = loadStoredKey() ?: run { generateKey() }

    /**
     * Returns the raw key bytes held by this instance, and every new instance reads preferences
     * again.
     */
    fun getKeyBytes(): ByteArray = secretKey.encoded
}
