package app.database.migration

import io.realm.kotlin.dynamic.DynamicMutableRealm
import io.realm.kotlin.migration.AutomaticSchemaMigration

/**
 * - Drop tables CallLog, Call
 */
object DropCallLogMigration : MigrationRegistry.MigrationStep {

    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        // CallLog and Call are deleted from the new realm only.
        dropCallLogTables(migrationContext.newRealm)
    }

    private fun dropCallLogTables(realm: DynamicMutableRealm) {
        realm.delete("CallLog")
        realm.delete("Call")
    }
}
