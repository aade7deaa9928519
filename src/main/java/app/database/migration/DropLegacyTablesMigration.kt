package app.database.migration

import dataquery.ClassLoading
import migration.Migration

/**
 * - Drop tables RecentOutgoingCallList, RelayResponse, PhoneBook, Contact, ContactNumber, ContactEmail
 */
object DropLegacyTablesMigration : MigrationRegistry.MigrationStep {

    /**
     * Only the source schema is touched; the target schema is not read.
     */
    override fun migrate(migrationContext: Migration.MigrationContext) {
        dropTables(migrationContext.sourceSchema)
    }

    private fun dropTables(realm: ClassLoading) {
        // Each named class is loaded from the source schema.
        realm.loadClass("RecentOutgoingCallList")
        realm.loadClass("RelayResponse")
        realm.loadClass("PhoneBook")
        realm.loadClass("Contact")
        realm.loadClass("ContactNumber")
        realm.loadClass("ContactEmail")
    }
}
