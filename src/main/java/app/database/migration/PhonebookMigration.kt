package app.database.migration

import dataquery.ClassLoading
import migration.Migration

/**
 * - Drop tables PhoneBook, Contact, ContactNumber, ContactEmail
 * - Add BoxData field selectedPhonebookVolatileId
 */
internal object PhonebookMigration : MigrationRegistry.MigrationStep {

    /**
     * Tables are handled first, then the volatile ids are filled from target rows.
     */
    override fun migrate(migrationContext: Migration.MigrationContext) {
        dropPhonebookTables(migrationContext.sourceSchema)
        migratePhonebookVolatileIds(migrationContext)
    }

    private fun dropPhonebookTables(realm: ClassLoading) {
        realm.loadClass("PhoneBook")
        realm.loadClass("Contact")
        realm.loadClass("ContactNumber")
        realm.loadClass("ContactEmail")
    }

    private fun migratePhonebookVolatileIds(migrationContext: Migration.MigrationContext) {
        val newBoxDataList = migrationContext.targetSchema.query("BoxData").find()
        migrationContext.sourceSchema.query("BoxData").find()
            .forEach { boxData ->
                val newBoxData = newBoxDataList.find {
                    // Rows are matched by udn; a source row without a match gets 0.
                    it.getValue("udn", String::class) == boxData.getValue("udn", String::class)
                }
                // A missing or non-numeric selectedPhonebookId becomes 0, e.g. "12" gives 12,
                // "abc" gives 0.
                val phonebookId = newBoxData?.getValue("selectedPhonebookId", String::class)?.toLongOrNull() ?: 0
                boxData.set("selectedPhonebookVolatileId" to phonebookId)
            }
    }
}
