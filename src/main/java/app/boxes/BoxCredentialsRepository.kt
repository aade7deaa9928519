/*
 * Stores and reads per-box credentials by type: CONFIG lives only in BoxCredentialsCache, INVALID
 * is rejected on save, and other types are kept in the box's BoxCredentialsContainer in Realm.
 * Saves and removals of stored types run in a Realm write transaction whose MutableRealm is passed
 * to the private upsert and delete helpers, while reads query the database without a transaction.
 */
package app.boxes

import io.realm.kotlin.MutableRealm
import app.box.model.Credentials
import app.box.model.CredentialsContainer
import app.database.cascade.BoxCredentialsContainerDao
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.BoxCredentials
import de.zalriza.android.database.database.models.BoxCredentialsContainer

class BoxCredentialsRepository(
    private val boxCredentialsContainerDao: BoxCredentialsContainerDao = BoxCredentialsContainerDao()
) {
    private val dbHandler = RealmDatabase
    private val repository = CrudDelegate<BoxCredentialsContainer, CredentialsContainer>(
        boxCredentialsContainerDao,
        dbHandler.requireDatabase()
    )

    companion object {
        // Reads CONFIG credentials from the runtime cache, they are not stored in Realm
        fun getConfigCredentials(boxId: String): Credentials? = BoxCredentialsCache.getCredentials(boxId)
    }

    /**
     * Must be called inside a write transaction, since it changes live objects and calls
     * copyToRealm on roTx. The container is fetched or created with boxId as both arguments, and
     * the loop stops at the first credential of the requested type.
     */
    private fun upsertCredentials(
        boxId: String,
        type: Credentials.CredentialType,
        user: String,
        password: String,
        data: String?,
        roTx: MutableRealm
    ): Credentials {
        val boxCredentialsContainer = boxCredentialsContainerDao.getOrCreate(roTx, boxId, boxId)
        val credentialList = boxCredentialsContainer.realmCredentials

        var currentCredentials: BoxCredentials? = null

        for (credential in credentialList) {
            if (credential.readType() == type) {
                // Credentials already exist, update
                currentCredentials = credential
                break
            }
        }

        // A match is overwritten in place and keeps its position in the list; its type stays as it
        // was.
        if (currentCredentials != null) {
            currentCredentials.user = user
            currentCredentials.password = password
            currentCredentials.data = data

            return currentCredentials
        } else {
            // No credentials for this type present, add new credentials to list
            val newCredentials = BoxCredentials(
                type = type.name,
                user = user,
                password = password,
                data = data
            )

            // The unmanaged object is copied into Realm first, and the managed copy is what is
            // added to the list and returned.
            val liveCredential = roTx.copyToRealm(newCredentials)
            credentialList.add(liveCredential)

            return liveCredential
        }
    }

    /**
     * Returns quietly when no container exists for boxId or no entry matches; only the first entry
     * of that type is deleted.
     */
    private fun deleteCredentialsEntry(
        boxId: String,
        type: Credentials.CredentialType,
        roTx: MutableRealm
    ) {
        val boxCredentialsContainer = boxCredentialsContainerDao.findByKey(roTx, boxId)
        val credentialList = boxCredentialsContainer?.realmCredentials ?: return
        val credentialsToBeRemoved = credentialList.find { c -> c.readType() == type }

        if (credentialsToBeRemoved != null) {
            roTx.delete(credentialsToBeRemoved)
        }
    }

    private suspend fun writeCredentials(
        boxId: String,
        type: Credentials.CredentialType,
        user: String,
        password: String,
        data: String?
    ) {
        val db = dbHandler.requireDatabase()
        db.write {
            upsertCredentials(boxId, type, user, password, data, this)
        }
    }

    /**
     * For example, a SIP lookup for box 'b1' finds its container and returns the first SIP entry,
     * or null when either the container or that entry is missing.
     */
    fun getCredentials(boxId: String, type: Credentials.CredentialType): Credentials? {
        // CONFIG credentials are stored only in runtime cache
        if (type == Credentials.CredentialType.CONFIG) {
            return BoxCredentialsCache.getCredentials(boxId)
        }

        var boxCredentialsContainer =
            boxCredentialsContainerDao.findByKey(dbHandler.requireDatabase(), boxId)
        var credentialList = boxCredentialsContainer?.realmCredentials

        // Fall-through with null if credential list was not found
        credentialList ?: return null

        return credentialList.find { c -> c.readType() == type }
    }

    suspend fun saveCredentials(
        boxId: String,
        type: Credentials.CredentialType,
        user: String,
        password: String,
        data: String?
    ) {
        // Saving CONFIG never touches Realm; every type other than CONFIG and INVALID goes through
        // writeCredentials into a write transaction.
        when (type) {
            Credentials.CredentialType.INVALID -> {
                throw IllegalArgumentException("Invalid credentials type")
            }

            Credentials.CredentialType.CONFIG -> {
                // Store CONFIG credentials only in a runtime cache (not persisted)
                BoxCredentialsCache.putCredentials(
                    boxId,
                    BoxCredentials(
                        type = type.name,
                        user = user,
                        password = password,
                        data = data
                    )
                )
            }

            else -> {
                writeCredentials(boxId, type, user, password, data)
            }
        }
    }

    /**
     * Types other than CONFIG, INVALID included, reach the Realm delete, which changes nothing
     * when no entry matches.
     */
    suspend fun removeCredentials(boxId: String, type: Credentials.CredentialType) {
        if (type == Credentials.CredentialType.CONFIG) {
            // No persistence for CONFIG
            BoxCredentialsCache.removeCredentials(boxId)
            return
        }

        val db = dbHandler.requireDatabase()
        db.write {
            deleteCredentialsEntry(boxId, type, this)
        }
    }
}
