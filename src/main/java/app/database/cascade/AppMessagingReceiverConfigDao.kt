/*
 * Reads and writes the app messaging receiver config, whose primary key must equal the key of its
 * parent BoxData. getOrCreate returns the existing row, or creates one and attaches it to that
 * BoxData. updateField accepts only the two String fields by name. Every method takes a
 * MutableRealm, so it runs inside a write transaction.
 */
package app.database.cascade

import io.realm.kotlin.MutableRealm
import de.zalriza.android.database.database.models.AppMessagingReceiverConfig
import de.zalriza.android.database.database.models.BoxData
import kotlin.reflect.KMutableProperty1

class AppMessagingReceiverConfigDao : EntityDao<AppMessagingReceiverConfig>(AppMessagingReceiverConfig::class) {
    override fun getOrCreate(
        mutableRealm: MutableRealm,
        primaryKey: String,
        parentKey: String,
    ): AppMessagingReceiverConfig {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        // Because the keys are equal, removeByParentKey can delete by the parent key directly.
        require(primaryKey == parentKey) { "use boxId as primaryKey and parentKey" }

        return findByKey(mutableRealm, primaryKey) ?: run {
            // If the parent BoxData is missing, this throws EntityNotFoundException, so no config
            // is created without a parent.
            val boxData = BoxDataStore().findByKey(mutableRealm, parentKey) ?: run {
                throwNotFound(BoxData::class, parentKey)
            }
            val container = mutableRealm.copyToRealm(AppMessagingReceiverConfig(primaryKey))
            boxData.appMessagingReceiverConfig = container
            return@run container
        }
    }

    override fun <V> updateField(
        mutableRealm: MutableRealm,
        primaryKey: String,
        property: KMutableProperty1<AppMessagingReceiverConfig, V>,
        value: V
    ) {
        requireNonEmptyKey(primaryKey)
        // A missing row is silently ignored, so an unknown property name throws only when the row
        // exists. A non-String value fails the cast.
        findByKey(mutableRealm, primaryKey)?.let {
            when (property.name) {
                "encryptionSecret" -> it.encryptionSecret = value as String
                "boxSenderId" -> it.boxSenderId = value as String
                else -> {
                    throw IllegalArgumentException(
                        property.name + " is no valid parameter to update an entity of " +
                                AppMessagingReceiverConfig::class.qualifiedName + "."
                    )
                }
            }
        }
    }

    fun removeByParentKey(
        mutableRealm: MutableRealm,
        parentKey: String
    ) {
        deleteByKey(mutableRealm, parentKey)
    }
}
