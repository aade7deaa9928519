/*
 * Closes the shared Realm if one is open, then sets RealmDatabase's private database field to null
 * by reflection so that the next open starts fresh.
 */
package de.zalriza.android.database.database

/**
 * Closes the app's database and forgets it, so that the next test opens its own (the database
 * object lives for the process, the files of a test don't).
 */
fun closeRealmDatabase() {
    RealmDatabase.getDatabase()?.close()
    RealmDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }.set(RealmDatabase, null)
}
