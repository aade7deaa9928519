/*
 * Sets the new BoxData field lastSeen during a schema migration by copying, for each new-realm
 * row, the mru value of the old-realm row that has the same udn.
 */
package app.database.migration

import io.realm.kotlin.migration.AutomaticSchemaMigration

/**
 * - Add field BoxData#lastSeen
 */
object BoxLastSeenMigration : MigrationRegistry.MigrationStep {

    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        migrateLastSeen(migrationContext)
    }

    private fun migrateLastSeen(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        val newBoxDataList = migrationContext.oldRealm.query("BoxData").find()
        migrationContext.newRealm.query("BoxData").find()
            .forEach { boxData ->
                val newBoxData = newBoxDataList.find {
                    // Old and new rows are paired by udn.
                    it.getValue("udn", String::class) == boxData.getValue("udn", String::class)
                }
                // With no old row of that udn the value falls back to 0; an old mru of 5000
                // becomes lastSeen 5000.
                val lastSeen = newBoxData?.getValue("mru", Long::class) ?: 0
                boxData.set("lastSeen" to lastSeen)
            }
    }
}
