package app.database.migration

import io.realm.kotlin.dynamic.DynamicMutableRealm
import io.realm.kotlin.migration.AutomaticSchemaMigration

/**
 * - Drop tables PhoneBook, Contact, ContactNumber, ContactEmail
 * - Add BoxData field selectedPhonebookVolatileId
 */
internal object PhonebookMigration : MigrationRegistry.MigrationStep {

    /**
     * Tables are handled first, then the volatile ids are filled from the old rows.
     */
    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        dropPhonebookTables(migrationContext.newRealm)
        migratePhonebookVolatileIds(migrationContext)
    }

    private fun dropPhonebookTables(realm: DynamicMutableRealm) {
        realm.delete("PhoneBook")
        realm.delete("Contact")
        realm.delete("ContactNumber")
        realm.delete("ContactEmail")
    }

    private fun migratePhonebookVolatileIds(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        val newBoxDataList = migrationContext.oldRealm.query("BoxData").find()
        migrationContext.newRealm.query("BoxData").find()
            .forEach { boxData ->
                val newBoxData = newBoxDataList.find {
                    // Rows are matched by udn; a new row without a match gets 0.
                    it.getValue("udn", String::class) == boxData.getValue("udn", String::class)
                }
                // A missing or non-numeric selectedPhonebookId becomes 0, e.g. "12" gives 12,
                // "abc" gives 0.
                val phonebookId = newBoxData?.getValue("selectedPhonebookId", String::class)?.toLongOrNull() ?: 0
                boxData.set("selectedPhonebookVolatileId" to phonebookId)
            }
    }
}
