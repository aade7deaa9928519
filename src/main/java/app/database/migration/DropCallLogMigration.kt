package app.database.migration

import dataquery.ClassLoading
import migration.Migration

/**
 * - Drop tables CallLog, Call
 */
object DropCallLogMigration : MigrationRegistry.MigrationStep {

    override fun migrate(migrationContext: Migration.MigrationContext) {
        // Only the source schema is used for CallLog and Call.
        dropCallLogTables(migrationContext.sourceSchema)
    }

    private fun dropCallLogTables(realm: ClassLoading) {
        realm.loadClass("CallLog")
        realm.loadClass("Call")
    }
}
