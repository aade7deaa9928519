package app.database.migration

import de.zalriza.android.fundamentals.logger.FileLogger
import io.realm.kotlin.migration.AutomaticSchemaMigration

object MigrationRegistry : AutomaticSchemaMigration {

    interface MigrationStep {
        fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext)
    }

    /**
     * Keyed by the schema version a step starts from; versions without an entry have nothing to
     * migrate.
     */
    private val MIGRATIONS: Map<Long, MigrationStep> = mapOf(
        2L to DropLegacyTablesMigration,
        3L to PhonebookMigration,
        4L to DropCallLogMigration,
        8L to BoxLastSeenMigration,
        10L to ContactDoorPhoneMigration,
    )

    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        // Counts from the old schema version up to the new schema version, exclusive of the end.
        var currentVersion = migrationContext.oldRealm.schemaVersion()
        val endVersion = migrationContext.newRealm.schemaVersion()

        // Run every registered step for the versions between the two schemas.
        while (currentVersion < endVersion) {
            // Steps run in ascending version order, one per version passed; e.g. from 1 to 5 runs
            // steps 2, 3 and 4.
            MIGRATIONS[currentVersion]?.let { currentMigration ->
                FileLogger.info("Database", "migrating content from schema version $currentVersion")
                currentMigration.migrate(migrationContext)
            }
            ++currentVersion
        }
    }
}
