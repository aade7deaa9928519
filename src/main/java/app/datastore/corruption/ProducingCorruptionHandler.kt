package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

// Sets a producer that will be called by a DataStore if an error occurs during de-/serialization
class ProducingCorruptionHandler<T>(private val produceNewData: (CorruptionException) -> T) :
    CorruptionHandler<T> {
    /**
     * Whatever the producer returns is used as the new data in place of the content that could not
     * be read.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
