/*
 * Robolectric tests of the app's encrypted Realm database. Each test opens it through
 * RealmDatabase, writes through the repositories or the raw stores, then closes and reopens it so
 * that what it checks comes from the file and not from live objects. setUp gives RealmDatabase the
 * application context before a test opens anything, and tearDown closes the database and clears
 * the singleton so that the next test opens its own. The tests cover read-back, cascading deletion
 * of a box, migration from schema version 7, keeping and checking the stored key, and moving a box
 * to a new id.
 */
package de.zalriza.android.database.database

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.box.model.Credentials
import app.boxes.BoxCredentialsRepository
import app.boxes.BoxDataRepository
import app.database.cascade.AppMessagingReceiverConfigDao
import app.database.cascade.BoxDataStore
import app.database.cascade.CallLogStore
import app.database.cascade.CallStore
import app.database.cascade.ContactEmailStore
import app.database.cascade.ContactNumberStore
import app.database.cascade.ContactStore
import app.database.cascade.PhoneBookStore
import app.database.cascade.RecentOutgoingCallListDao
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.database.database.models.BoxCredentials
import de.zalriza.android.database.database.models.BoxCredentialsContainer
import de.zalriza.android.database.database.models.BoxData
import de.zalriza.android.database.database.models.Call
import de.zalriza.android.database.database.models.CallLog
import de.zalriza.android.database.database.models.Contact
import de.zalriza.android.database.database.models.ContactEmail
import de.zalriza.android.database.database.models.ContactNumber
import de.zalriza.android.database.database.models.ModelRegistry
import de.zalriza.android.database.database.models.PhoneBook
import de.zalriza.android.database.database.models.RecentOutgoingCallList
import de.zalriza.android.database.repositories.BoxRepository
import envelope.Frames
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import keygen.AESKeyGENWithHKDF
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain Application keeps the app's own startup out, so the tests open the database
 * themselves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RealmDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Runs before each test, ahead of the open() that each test calls itself.
        RealmDatabase.setApplicationContext(context)
    }

    /**
     * closeRealmDatabase also clears the singleton, so a test that fails midway still leaves a
     * fresh open for the next one.
     */
    @After
    fun tearDown() = close()

    /** Closes the realm as the end of the process would. */
    private fun close() {
        closeRealmDatabase()
    }

    private fun reopen() {
        // Dropping the live Realm and opening it again means that every later read goes to the
        // file.
        close()
        RealmDatabase.open()
    }

    @Test
    fun boxAndCredentialsAreReadBackAfterReopen() {
        RealmDatabase.open()
        runBlocking {
            // The arguments are box id, name, address, last-seen time and fingerprint; the name
            // and the time of 42 are read back below.
            BoxDataRepository().createBox("uuid:box-1", "Home", "http://127.0.0.1:49000", 42L, "fp")
            // The trailing "620" comes back as the data of the SIP credentials, both through the
            // repository and through the box.
            BoxCredentialsRepository().saveCredentials("uuid:box-1", Credentials.CredentialType.SIP, "sipuser", "secret", "620")
        }

        reopen()

        // The !! makes the test fail at once if the box did not survive the reopen.
        val box = BoxDataRepository().getBoxById("uuid:box-1")!!
        assertEquals("Home", box.friendlyName)
        assertEquals(42L, box.lastSeen)
        val sip = BoxCredentialsRepository().getCredentials("uuid:box-1", Credentials.CredentialType.SIP)!!
        assertEquals("sipuser" to "secret", sip.user to sip.password)
        assertEquals("620", box.getCredentials(Credentials.CredentialType.SIP)?.data)
    }

    @Test
    fun removingBoxRemovesEverythingHangingOffIt() {
        RealmDatabase.open()
        // This handle serves the raw write blocks; the repositories reach the same Realm through
        // RealmDatabase.
        val realm = RealmDatabase.requireDatabase()
        runBlocking {
            // Both boxes get the same object graph, with keys that carry the box id, so after one
            // box is deleted every type must hold exactly one object.
            for (udn in listOf("uuid:gone", "uuid:kept")) {
                BoxDataRepository().createBox(udn, udn, "", 1L, "")
                BoxCredentialsRepository().saveCredentials(udn, Credentials.CredentialType.APP, "app", "pw", null)
                realm.write {
                    // The phone book hangs off the box, the contact off the book, and the number
                    // and email off the contact; the call and the recent-outgoing list are keyed
                    // by the box id.
                    PhoneBookStore().getOrCreate(this, "book@$udn", udn)
                    ContactStore().getOrCreate(this, "contact@$udn", "book@$udn")
                    ContactNumberStore().getOrCreate(this, "number@$udn", "contact@$udn")
                    ContactEmailStore().getOrCreate(this, "email@$udn", "contact@$udn")
                    // The call log that is later found under the box id holds this one call.
                    CallStore().getOrCreate(this, "call@$udn", udn)
                    RecentOutgoingCallListDao().getOrCreate(this, udn, udn)
                }
            }
            // Only the first box is deleted; everything keyed to "uuid:kept" must stay.
            BoxDataRepository().deleteBox("uuid:gone")
        }
        reopen()

        val db = RealmDatabase.requireDatabase()
        // These are ten model types; with the simple name as the message, a failure names the type
        // that kept a stray object or lost the kept one.
        for (type in listOf(BoxData::class, BoxCredentialsContainer::class, BoxCredentials::class, PhoneBook::class,
            Contact::class, ContactNumber::class, ContactEmail::class, CallLog::class, Call::class, RecentOutgoingCallList::class)) {
            assertEquals(type.simpleName, 1, db.query(type).find().size)
        }
        assertNull(BoxDataStore().findByKey(db, "uuid:gone"))
        assertEquals("contact@uuid:kept", ContactStore().findByKey(db, "contact@uuid:kept")?.id)
        assertEquals(1, CallLogStore().findByKey(db, "uuid:kept")?.calls?.size)
    }

    @Test
    fun olderSchemaVersionIsMigratedOnOpen() {
        // a file as version 7 of the app left it
        val old = RealmConfiguration.Builder(ModelRegistry.getModelClasses())
            .schemaVersion(7)
            .encryptionKey(DatabaseKeyManager(context).getKeyBytes())
            .build()
        // The file is opened and closed directly with the key that DatabaseKeyManager keeps for
        // this context, so the later RealmDatabase.open can read it and only the migration is
        // under test.
        Realm.open(old).apply {
            runBlocking {
                write {
                    // After the migration, mru is expected to come back as lastSeen.
                    copyToRealm(BoxData("uuid:old").apply { mru = 1234L })
                    // A contact with a door-phone open key must come out as a door phone, and the
                    // contact without one must not.
                    copyToRealm(Contact("door").apply { doorPhoneOpenKey = "#9" })
                    copyToRealm(Contact("plain"))
                }
            }
            // The file is closed before RealmDatabase opens it at the current schema version.
            close()
        }

        RealmDatabase.open()

        val db = RealmDatabase.requireDatabase()
        assertEquals(1234L, BoxDataStore().findByKey(db, "uuid:old")?.lastSeen)
        assertTrue(ContactStore().findByKey(db, "door")!!.isDoorPhone)
        assertEquals(false, ContactStore().findByKey(db, "plain")!!.isDoorPhone)
    }

    @Test
    fun keyIsKeptAcrossOpensAndAnotherKeyIsRefused() {
        RealmDatabase.open()
        runBlocking { BoxDataRepository().createBox("uuid:box-1", "Home", "", 1L, "") }
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The key as stored in the default preferences under "database-key" before any reopen.
        val stored = preferences.getString("database-key", null)

        reopen()
        // The string is the same after reopening, so the key is made once and reused rather than
        // made anew on each open.
        assertEquals(stored, preferences.getString("database-key", null))
        assertEquals("Home", BoxDataRepository().getBoxById("uuid:box-1")?.friendlyName)

        close()
        // A freshly generated key, framed the way the stored one is, replaces the key that the
        // file was written with.
        preferences.edit().putString("database-key", Frames.encode("fon2-database", AESKeyGENWithHKDF.getKey())).commit()
        try {
            // Open must refuse with CorruptDatabaseException; the catch clause does not catch
            // AssertionError, so an open that succeeds fails the test.
            RealmDatabase.open()
            throw AssertionError("opened with another key")
        } catch (expected: CorruptDatabaseException) {
        }
    }

    @Test
    fun migratedBoxKeepsSecretsAndCredentialsUnderNewId() {
        RealmDatabase.open()
        runBlocking {
            BoxDataRepository().createBox("uuid:old", "Home", "", 5L, "")
            // The old model name, which the migration must keep as originModelName.
            BoxDataRepository().updateProperty("uuid:old", app.box.model.BoxDevice::modelName, "Model 1")
            BoxCredentialsRepository().saveCredentials("uuid:old", Credentials.CredentialType.SIP, "sipuser", "secret", null)
            RealmDatabase.requireDatabase().write {
                // A receiver config keyed by the old id holds a secret that must move with the
                // box.
                AppMessagingReceiverConfigDao().getOrCreate(this, "uuid:old", "uuid:old").encryptionSecret = "s3cret"
            }
            // Moves the box to the new id, with the sender id "sender-2" and the model "Model 2".
            BoxRepository().migrateBox("uuid:old", "uuid:new", "sender-2", "Model 2")
        }
        reopen()

        val db = RealmDatabase.requireDatabase()
        assertNull(BoxDataStore().findByKey(db, "uuid:old"))
        val box = BoxDataStore().findByKey(db, "uuid:new")!!
        // The friendly name stays, the model name is the new one, and the old model name moves to
        // originModelName.
        assertEquals(listOf("Home", "Model 2", "Model 1"), listOf(box.friendlyName, box.modelName, box.originModelName))
        assertEquals("secret", box.getCredentials(Credentials.CredentialType.SIP)?.password)
        val config = AppMessagingReceiverConfigDao().findByKey(db, "uuid:new")!!
        assertEquals("s3cret" to "sender-2", config.encryptionSecret to config.boxSenderId)
        // Nothing is left under the old id.
        assertNull(AppMessagingReceiverConfigDao().findByKey(db, "uuid:old"))
    }
}
