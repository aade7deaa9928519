package app.datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

// Rethrows the exception that a DataStore raises if an error occurs during de-/serialization
class RethrowingCorruptionHandler<T> : CorruptionHandler<T> {
    /**
     * The corruption reaches the DataStore caller as is, so no replacement data is ever produced
     * or written.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
