// Stand-in for io.realm.kotlin (see Realm.kt): the configuration the app builds.
package io.realm.kotlin

import io.realm.kotlin.internal.RealmStore
import io.realm.kotlin.migration.AutomaticSchemaMigration
import io.realm.kotlin.types.BaseRealmObject
import java.io.File
import kotlin.reflect.KClass

class RealmConfiguration private constructor(
    val schema: Set<KClass<out BaseRealmObject>>,
    val path: String,
    val schemaVersion: Long,
    val encryptionKey: ByteArray?,
    internal val migration: AutomaticSchemaMigration?,
) {
    class Builder(private val schema: Set<KClass<out BaseRealmObject>>) {
        private var name = "default.realm"
        private var directory: String? = null
        private var schemaVersion = 0L
        private var encryptionKey: ByteArray? = null
        private var migration: AutomaticSchemaMigration? = null

        fun name(name: String) = apply { this.name = name }

        fun directory(directory: String) = apply { this.directory = directory }

        fun schemaVersion(schemaVersion: Long) = apply {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            this.schemaVersion = schemaVersion
        }

        fun migration(migration: AutomaticSchemaMigration) = apply { this.migration = migration }

        /** The realm's data is encrypted with this 64-byte key; a file cannot be opened with another key. */
        fun encryptionKey(encryptionKey: ByteArray) = apply {
            require(encryptionKey.size == 64) { "The provided key must be 64 bytes. The provided key was ${encryptionKey.size} bytes." }
            this.encryptionKey = encryptionKey.copyOf()
        }

        fun build(): RealmConfiguration {
            val dir = directory ?: RealmStore.defaultDirectory()
            return RealmConfiguration(schema, File(dir, name).path, schemaVersion, encryptionKey, migration)
        }
    }
}
