package app.database.migration

import migration.Migration

/**
 * - Add field BoxData#lastSeen
 */
object BoxLastSeenMigration : MigrationRegistry.MigrationStep {

    override fun migrate(migrationContext: Migration.MigrationContext) {
        migrateLastSeen(migrationContext)
    }

    private fun migrateLastSeen(migrationContext: Migration.MigrationContext) {
        val newBoxDataList = migrationContext.targetSchema.query("BoxData").find()
        migrationContext.sourceSchema.query("BoxData").find()
            .forEach { boxData ->
                val newBoxData = newBoxDataList.find {
                    // Source and target rows are paired by udn.
                    it.getValue("udn", String::class) == boxData.getValue("udn", String::class)
                }
                // lastSeen takes the matching row's mru; with no match or no mru it falls back to
                // 0.
                val lastSeen = newBoxData?.getValue("mru", Long::class) ?: 0
                boxData.set("lastSeen" to lastSeen)
            }
    }
}
