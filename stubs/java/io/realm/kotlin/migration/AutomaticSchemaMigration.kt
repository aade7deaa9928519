// Stand-in for io.realm.kotlin (see types/RealmObject.kt): the migration that runs when a realm is opened at a
// higher schema version than its file has.
package io.realm.kotlin.migration

import io.realm.kotlin.dynamic.DynamicMutableRealm
import io.realm.kotlin.dynamic.DynamicRealm

fun interface AutomaticSchemaMigration {
    fun migrate(migrationContext: MigrationContext)

    /** [oldRealm] shows the file as it was; [newRealm] the data in the new schema, which the migration changes. */
    interface MigrationContext {
        val oldRealm: DynamicRealm
        val newRealm: DynamicMutableRealm
    }
}
