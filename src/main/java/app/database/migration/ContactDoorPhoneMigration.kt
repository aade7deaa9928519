package app.database.migration

import migration.Migration

/**
 * - Add field Contact#isDoorPhone
 */
object ContactDoorPhoneMigration : MigrationRegistry.MigrationStep {

    override fun migrate(migrationContext: Migration.MigrationContext) {
        addDoorPhoneFlag(migrationContext)
    }

    private fun addDoorPhoneFlag(migrationContext: Migration.MigrationContext) {
        val newContactList = migrationContext.targetSchema.query("Contact").find()
        migrationContext.sourceSchema.query("Contact").find()
            .forEach { contact ->
                val newContact = newContactList.find {
                    // Contacts are paired by id across the two schemas.
                    it.getValue("id", String::class) == contact.getValue("id", String::class)
                }
                val doorPhoneVideoUrl = newContact?.getValue("doorPhoneVideoUrl", String::class)
                val doorPhoneOpenKey = newContact?.getValue("doorPhoneOpenKey", String::class)
                // A contact is a door phone when either the video url or the open key is
                // non-empty; e.g. a null url with key "x" gives true, and no match gives false.
                val isDoorPhone = doorPhoneVideoUrl.isNullOrEmpty().not() || doorPhoneOpenKey.isNullOrEmpty().not()
                contact.set("isDoorPhone" to isDoorPhone)
            }
    }
}
