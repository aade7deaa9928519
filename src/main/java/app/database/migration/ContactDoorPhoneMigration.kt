/*
 * Sets the new Contact field isDoorPhone during a schema migration, deriving it from the door
 * phone fields of the old-realm contact that has the same id.
 */
package app.database.migration

import io.realm.kotlin.migration.AutomaticSchemaMigration

/**
 * - Add field Contact#isDoorPhone
 */
object ContactDoorPhoneMigration : MigrationRegistry.MigrationStep {

    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        addDoorPhoneFlag(migrationContext)
    }

    private fun addDoorPhoneFlag(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        // Old contacts are loaded once and scanned linearly for each new contact.
        val newContactList = migrationContext.oldRealm.query("Contact").find()
        migrationContext.newRealm.query("Contact").find()
            .forEach { contact ->
                val newContact = newContactList.find {
                    // Contacts are paired by id across the two realms.
                    it.getValue("id", String::class) == contact.getValue("id", String::class)
                }
                val doorPhoneVideoUrl = newContact?.getValue("doorPhoneVideoUrl", String::class)
                val doorPhoneOpenKey = newContact?.getValue("doorPhoneOpenKey", String::class)
                // True when either the video URL or the open key is non-empty; a contact with no
                // old match, or with both fields null or empty, gets false.
                val isDoorPhone = doorPhoneVideoUrl.isNullOrEmpty().not() || doorPhoneOpenKey.isNullOrEmpty().not()
                contact.set("isDoorPhone" to isDoorPhone)
            }
    }
}
