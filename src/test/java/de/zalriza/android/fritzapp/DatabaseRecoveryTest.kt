/*
 * Runs the real app through AppTestRunner and checks how StartActivity recovers when the database
 * won't open. StartActivity shows a dialog; its positive button leads to a new StartActivity in a
 * new task, the old activity finishing, and an empty database on the next open. One test makes the
 * file unreadable by replacing the stored key, and the other writes bytes that are no Realm file
 * in place of the database.
 */
package de.zalriza.android.fritzapp

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.boxes.BoxDataRepository
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import envelope.Frames
import keygen.AESKeyGENWithHKDF
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class DatabaseRecoveryTest {
    /**
     * The app's own Application from this package, since the runner starts the manifest's
     * application.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        closeRealmDatabase()
    }

    @Test
    fun unreadableDatabaseIsDeletedOnRetryAndTheAppRestarts() {
        RealmDatabase.open()
        runBlocking { BoxDataRepository().createBox("uuid:box-1", "Home", "", 1000L, "") }
        // Closes and clears the database, so that the app's next open reads the file with the
        // replaced key.
        tearDown()
        // the stored key no longer opens the file
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("database-key", Frames.encode("fon2-database", AESKeyGENWithHKDF.getKey())).commit()

        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The database stays unconfigured while the dialog waits for the user.
        assertFalse(RealmDatabase.isConfigured())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The restart is the next activity that the failed StartActivity started.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(activity.isFinishing)
        // The open succeeds and finds no boxes, so the old file is gone.
        RealmDatabase.open()
        assertTrue(BoxDataRepository().getAllBoxes().isEmpty())
    }

    @Test
    fun fileThatIsNoDatabaseReachesTheRecoveryAndStaysUntilDeleted() {
        val file = java.io.File(app.filesDir, "default.realm")
        // The bytes follow a plain pattern that no Realm can read, written where the app keeps its
        // default Realm file.
        file.writeBytes(ByteArray(4096) { (it * 7 + 3).toByte() })

        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Nothing is deleted before the user confirms.
        assertTrue(file.exists())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        RealmDatabase.open()
        assertTrue(BoxDataRepository().getAllBoxes().isEmpty())
    }
}
