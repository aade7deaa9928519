/*
 * Drives DialpadFragment inside a bare AppCompatActivity under Robolectric, clicking its key views
 * and reading its number field after each run of the main looper. The first test needs no
 * database: the number arrives through the fragment's arguments, and the connection state is set
 * to ACTIVE by hand. The second test opens Realm and stores a box with one recent number. It
 * assigns that box to the connection and polls until the call button has filled the empty field,
 * and it closes the database whether or not it passes.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import java.time.Duration
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.boxes.BoxDataRepository
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxState
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.core.boxconnection.state.BoxAssigned
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import kotlinx.coroutines.runBlocking
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CallMessages

/**
 * The dialpad tab with a number handed in, as the main screen opens it for a tel: link: keys
 * insert at the cursor, backspace deletes, a long press on 0 gives "+"; the call button without
 * input brings back the number dialled last.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialpadFragmentTest {

    @Test
    fun keysBackspaceAndPlusEditTheNumberHandedIn() {
        // setup() takes the activity through create, start and resume, so a fragment committed to
        // it is laid out and its views can be found at once.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DialpadFragment().apply {
            // The key is the text of the string resource CallMessages.DIALPAD_INPUT_KEY, looked up
            // through the activity, not the resource id itself.
            arguments = Bundle().apply { putString(activity.getString(CallMessages.DIALPAD_INPUT_KEY), "030") }
        }
        // commitNow adds the fragment synchronously to the activity's root container, so its view
        // exists before the state is set and the looper runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        BoxConnectionManager.uiState.value = BoxState.ACTIVE
        // idleFor advances the paused main looper's clock by 50 ms and runs everything due by
        // then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        val number = activity.findViewById<EditText>(R.id.dialpadNumber)
        // Keys insert at the cursor, and the "03012" expected below shows that the cursor starts
        // after the handed-in "030".
        assertEquals("030", number.text.toString())

        activity.findViewById<DialpadButton>(R.id.key1).performClick()
        activity.findViewById<DialpadButton>(R.id.key2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals("03012", number.text.toString())

        // Backspace removes the character before the cursor, which is at the end here: "03012"
        // becomes "0301".
        activity.findViewById<android.view.View>(R.id.dialpadBackspace).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals("0301", number.text.toString())

        // With the cursor moved to the start, the long press must insert rather than append, so
        // "+" lands before "0301".
        number.setSelection(0)
        activity.findViewById<DialpadButton>(R.id.key0).performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals("+0301", number.text.toString())
        // Compared against true, so a failure reports the key's actual enabled state after all the
        // edits.
        assertEquals(true, activity.findViewById<DialpadButton>(R.id.key1).isEnabled)
    }

    @Test
    fun callButtonWithoutInputBringsBackTheLastNumber() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The database needs the application context before open(), and the finally block closes
        // it even when an assertion fails, so the next test does not find it open.
        RealmDatabase.setApplicationContext(app)
        RealmDatabase.open()
        try {
            runBlocking {
                BoxDataRepository().createBox(BOX, "Home", "http://127.0.0.1:49000", 1L, "")
                // The recent number is written in a suspending transaction under BOX, the same id
                // that the connection state names below.
                BoxRepository.runInTransactionSuspending { it.eventDao.addRecentNumber(BOX, "0301234567") }
            }
            BoxConnectionManager.boxConnectionStateLiveData.value = BoxAssigned(BOX, TrustedFingerprintStore(), false)
            BoxConnectionManager.uiState.value = BoxState.ACTIVE
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            // No arguments are given here, so the number field starts empty, which is the case
            // where the call button recalls instead of dialling.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DialpadFragment()).commitNow()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

            activity.findViewById<android.view.View>(R.id.dialpadCallButton).performClick()
            val number = activity.findViewById<EditText>(R.id.dialpadNumber)
            // The test polls for at most 5 s of wall clock: each round runs 20 ms of looper time,
            // then sleeps 10 ms of real time so that work off the main thread can finish.
            val end = System.currentTimeMillis() + 5_000
            while (number.text.toString() != "0301234567" && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(10)
            }
            // The assertion runs once more after the loop, so a timeout fails with the field's
            // actual text.
            assertEquals("0301234567", number.text.toString())
        } finally {
            closeRealmDatabase()
        }
    }

    private companion object {
        /**
         * One id serves the box row, its recent number and the assigned connection state.
         */
        const val BOX = "uuid:box-1"
    }
}
