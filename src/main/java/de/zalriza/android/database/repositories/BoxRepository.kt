/*
 * Groups the box-related repositories behind lazily created properties and moves a box's stored
 * data to a new id. migrateBox runs inside one Realm write. It first copies the box data record,
 * drops the old box's call log and phonebook entries, then copies the messaging receiver config
 * when a sender id is given, and the credentials. Finally it deletes the old box data record. The
 * companion helpers hand a fresh BoxRepository to a block, either blocking or suspending, through
 * RealmDatabase.
 */
package de.zalriza.android.database.repositories

import app.boxes.AppMessagingReceiverRepository
import app.boxes.BoxCredentialsRepository
import app.boxes.BoxDataRepository
import app.boxes.CallLogRepository
import app.boxes.ContactNumberRepository
import app.boxes.PhoneBookRepository
import app.boxes.PhoneBookRepository2
import app.boxes.RecentCallRepository
import app.database.cascade.AppMessagingReceiverConfigDao
import app.database.cascade.BoxCredentialsContainerDao
import app.database.cascade.BoxDataStore
import app.database.cascade.CallLogStore
import app.database.cascade.PhoneBookStore
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.BoxCredentials
import de.zalriza.android.database.database.models.BoxData
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

class BoxRepository {
    val settingsDao: BoxDataRepository by lazy { BoxDataRepository() }
    val appConfig: BoxCredentialsRepository by lazy { BoxCredentialsRepository() }
    val accountDao: AppMessagingReceiverRepository by lazy { AppMessagingReceiverRepository() }
    val deviceDao: CallLogRepository by lazy { CallLogRepository() }
    val messageDao: PhoneBookRepository by lazy { PhoneBookRepository() }
    private val registryDao: ContactNumberRepository by lazy { ContactNumberRepository() }
    val notificationDao: PhoneBookRepository2 by lazy { PhoneBookRepository2() }
    val eventDao: RecentCallRepository by lazy { RecentCallRepository() }
    private val boxDataRepo: BoxDataStore by lazy { BoxDataStore() }
    private val messagingConfigRepo: AppMessagingReceiverConfigDao by lazy { AppMessagingReceiverConfigDao() }
    private val credentialsRepo: BoxCredentialsContainerDao by lazy { BoxCredentialsContainerDao() }

    // Copies the box data, messaging config and credentials to the new id, then deletes the old box
    suspend fun migrateBox(
        boxId: String,
        newBoxId: String,
        newBoxSenderId: String? = null,
        newModelName: String? = null
    ) {
        // The old id must not be empty, and a given sender id must be non-empty and differ from
        // the old id. The new id itself is not checked here.
        require(boxId.isNotEmpty())
        require(newBoxSenderId == null || newBoxSenderId.isNotEmpty())
        require(boxId != newBoxSenderId)
        // All steps share one write transaction, so an exception in any step, such as a missing
        // source box, leaves none of them applied.
        RealmDatabase.requireDatabase().write {
            copyBoxData(this, boxId, newBoxId, newModelName ?: "")
            if (newBoxSenderId != null) {
                copyMessagingConfig(this, boxId, newBoxId, newBoxSenderId)
            }
            copyCredentials(this, boxId, newBoxId)
            // Deleting only after the copies lets each copy step still find the old records.
            BoxDataStore().deleteByKey(this, boxId)
        }
    }

    private fun copyMessagingConfig(
        mutableRealm: MutableRealm,
        boxId: String,
        newBoxId: String,
        newBoxSenderId: String
    ) {
        // Without a stored config for the old box, nothing is created for the new one.
        val config = messagingConfigRepo.findByKey(mutableRealm, boxId)
        if (config != null) {
            val newConfig = messagingConfigRepo.getOrCreate(mutableRealm, newBoxId, newBoxId)
            newConfig.encryptionSecret = config.encryptionSecret
            newConfig.boxSenderId = newBoxSenderId
        }
    }

    private fun copyCredentials(mutableRealm: MutableRealm, boxId: String, newBoxId: String) {
        val container = credentialsRepo.findByKey(mutableRealm, boxId)
        if (container != null) {
            val newContainer = credentialsRepo.getOrCreate(mutableRealm, newBoxId, newBoxId)
            for (credential in container.credentials) {
                // Each credential is rebuilt as a new BoxCredentials object before copyToRealm and
                // then appended to the new container's list.
                val credentials = mutableRealm.copyToRealm(
                    BoxCredentials(credential.type, credential.user, credential.password, credential.data),
                    UpdatePolicy.ALL
                )
                newContainer.realmCredentials.add(credentials)
            }
        }
    }

    private fun copyBoxData(mutableRealm: MutableRealm, boxId: String, newBoxId: String, newModelName: String) {
        // Fails with "box <id> not found" when the old box is missing, which aborts the whole
        // migration.
        val boxData = requireNotNull(boxDataRepo.findByKey(mutableRealm, boxId)) { "box $boxId not found" } as BoxData
        // The old box's call log and phonebook entries are removed, not moved.
        CallLogStore().deleteByBoxId(mutableRealm, boxId)
        PhoneBookStore().deleteByUdn(mutableRealm, boxId)
        // Clearing any record already stored under the new id makes the copy start fresh instead
        // of merging into old values.
        boxDataRepo.deleteByKey(mutableRealm, newBoxId)
        val newBoxData = boxDataRepo.getOrCreate(mutableRealm, newBoxId, "")
        newBoxData.friendlyName = boxData.friendlyName
        newBoxData.location = boxData.location
        newBoxData.mru = boxData.mru
        newBoxData.lastSeen = boxData.lastSeen
        newBoxData.tam = boxData.tam
        // The previous model name moves to originModelName, while modelName takes the new one, for
        // example "" when none was given.
        newBoxData.modelName = newModelName
        newBoxData.originModelName = boxData.modelName
        newBoxData.sipExtensionName = boxData.sipExtensionName
        newBoxData.sipPort = boxData.sipPort
        newBoxData.isAutoConnect = boxData.isAutoConnect
        newBoxData.deviceNameChecked = boxData.deviceNameChecked
        newBoxData.selectedPhonebookVolatileId = boxData.selectedPhonebookVolatileId
        newBoxData.selectedPhonebookExtraId = boxData.selectedPhonebookExtraId
        newBoxData.sipDelayAvailability = boxData.sipDelayAvailability
        newBoxData.pinnedPublicKeyFingerprint = boxData.pinnedPublicKeyFingerprint
        // Makes sure a call log record exists for the new id.
        CallLogStore().getOrCreate(mutableRealm, newBoxId, newBoxId)
    }

    companion object {
        /**
         * Each call builds a new BoxRepository, so its lazy repositories are not shared between
         * calls.
         */
        fun <T> runInTransaction(block: suspend (BoxRepository) -> T): T =
            RealmDatabase.runBlocking { block(BoxRepository()) }

        suspend fun <T> runInTransactionSuspending(block: suspend (BoxRepository) -> T): T =
            RealmDatabase.withDatabase { block(BoxRepository()) }
    }
}
