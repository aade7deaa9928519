/*
 * Reads and writes the box credentials container, which shares its primary key with its parent
 * BoxData and holds a list of credentials. Creating a container attaches it to the BoxData. Field
 * updates are rejected. Both delete paths remove the container's credentials before the container
 * itself.
 */
package app.database.cascade

import io.realm.kotlin.MutableRealm
import de.zalriza.android.database.database.models.BoxCredentialsContainer
import de.zalriza.android.database.database.models.BoxData
import kotlin.reflect.KMutableProperty1

class BoxCredentialsContainerDao :
    EntityDao<BoxCredentialsContainer>(BoxCredentialsContainer::class) {
    override fun getOrCreate(
        mutableRealm: MutableRealm,
        primaryKey: String,
        parentKey: String
    ): BoxCredentialsContainer {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        // Because the keys are equal, removeByParentKey can delete by the parent key directly.
        require(primaryKey == parentKey) { "use boxId as primaryKey and parentKey" }
        return findByKey(mutableRealm, primaryKey) ?: run {
            val boxData = BoxDataStore().findByKey(mutableRealm, parentKey) ?: run {
                // If the parent BoxData is missing, this throws before anything is created.
                throwNotFound(BoxData::class, parentKey)
            }
            val container = mutableRealm.copyToRealm(BoxCredentialsContainer(primaryKey))
            boxData.realmBoxCredentialsContainer = container
            return@run container
        }
    }

    /**
     * Not supported.
     */
    override fun <V> updateField(
        mutableRealm: MutableRealm,
        primaryKey: String,
        property: KMutableProperty1<BoxCredentialsContainer, V>,
        value: V
    ) {
        // Throws on every call, before any lookup.
        throw UnsupportedOperationException()
    }


    /**
     * Deletes all BoxCredentialsContainers together with their credentials
     */
    override fun deleteAll(mutableRealm: MutableRealm) {
        // Credentials are deleted first, because super.deleteAll only deletes objects of the
        // container class.
        queryAll(mutableRealm).forEach { container ->
            container.realmCredentials.toList().forEach { mutableRealm.delete(it) }
        }
        super.deleteAll(mutableRealm)
    }

    /**
     * This override also deletes the container's credentials
     */
    override fun deleteByKey(mutableRealm: MutableRealm, primaryKey: String) {
        requireNonEmptyKey(primaryKey)
        findByKey(mutableRealm, primaryKey)?.let { container ->
            container.realmCredentials.toList().forEach { mutableRealm.delete(it) }
            mutableRealm.delete(container)
        }
    }

    fun removeByParentKey(
        mutableRealm: MutableRealm,
        parentKey: String
    ) {
        deleteByKey(mutableRealm, parentKey)
    }
}
