/*
 * Wraps a CrudDelegate that maps AppMessagingReceiverConfig records to BoxSecrets and forwards
 * lookups, bulk deletion and single-property updates to it. The database handle is taken once,
 * when the repository is built.
 */
package app.boxes

import app.box.model.BoxSecrets
import app.database.cascade.AppMessagingReceiverConfigDao
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.AppMessagingReceiverConfig
import kotlin.reflect.KMutableProperty1

class AppMessagingReceiverRepository {
    private val dbHandler = RealmDatabase
    private val daoHelper = AppMessagingReceiverConfigDao()
    private val repository = CrudDelegate<AppMessagingReceiverConfig, BoxSecrets>(daoHelper, dbHandler.requireDatabase())

    suspend fun findConfig(id: String, parentId: String): BoxSecrets? {
        return repository.findWithParent(id, parentId)
    }

    suspend fun deleteAll() {
        repository.deleteAll()
    }

    fun getConfigById(id: String): BoxSecrets? {
        return repository.findById(id)
    }

    fun getAll(): Collection<BoxSecrets> = repository.getAll()

    /**
     * Sets one mutable BoxSecrets property on the record with this id; the property reference and
     * the value share T, so their types must match at compile time.
     */
    suspend fun <T> updateProperty(id: String, property: KMutableProperty1<BoxSecrets, T>, value: T) =
        repository.update(id, property, value)
}
