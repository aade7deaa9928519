package app.database.migration

import io.realm.kotlin.dynamic.DynamicMutableRealm
import io.realm.kotlin.migration.AutomaticSchemaMigration

/**
 * - Drop tables RecentOutgoingCallList, RelayResponse, PhoneBook, Contact, ContactNumber, ContactEmail
 */
object DropLegacyTablesMigration : MigrationRegistry.MigrationStep {

    /**
     * Only the new realm is touched; the old realm is not read.
     */
    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        dropTables(migrationContext.newRealm)
    }

    private fun dropTables(realm: DynamicMutableRealm) {
        // All objects of each named class are deleted from the new realm.
        realm.delete("RecentOutgoingCallList")
        realm.delete("RelayResponse")
        realm.delete("PhoneBook")
        realm.delete("Contact")
        realm.delete("ContactNumber")
        realm.delete("ContactEmail")
    }
}
