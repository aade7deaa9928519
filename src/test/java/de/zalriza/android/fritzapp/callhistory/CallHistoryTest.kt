package de.zalriza.android.fritzapp.callhistory

import android.app.Application
import android.os.Looper
import android.provider.ContactsContract
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.core.boxconnection.StandInRouterRule
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.audioplayer.AudioPlayer
import de.zalriza.android.fundamentals.audioplayer.ExoPlayerCacheFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The calls tab against the stand-in router: its call list becomes the history, newest first, with
 * the calls' directions and the answering machine's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallHistoryTest {

    @get:Rule
    val standIn = StandInRouterRule()

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        standIn.connectBox(context)
    }

    @After
    fun tearDown() {
        closeRealmDatabase()
    }

    private fun waitFor(what: String, list: RecyclerView, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            Thread.sleep(20)
        }
    }

    private fun openCallsTab(): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(CallHistoryViewIds.callHistoryListId)
        waitFor("the call history", list) { list.adapter?.itemCount == 3 && list.childCount == 3 }
        return activity to list
    }

    @Test
    fun routersCallListIsShownInTheCallsTab() {
        val (activity, list) = openCallsTab()
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun text(row: android.view.View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Erika Muster", "Max Beispiel", "0401112233"), rows().map { text(it, R.id.entry_title) })
        val kinds = rows().map { text(it, R.id.entry_subtitle) }
        assertTrue(kinds[0], kinds[0].startsWith("OUTGOING"))
        assertTrue(kinds[1], kinds[1].startsWith("INCOMING"))
        assertTrue(kinds[2], kinds[2].startsWith("TAM"))

        // a long tap on an entry offers its number to the device's contacts
        rows()[2].performLongClick()
        val insert = shadowOf(activity).nextStartedActivity
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.action)
        assertEquals("0401112233", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun tappedMessageStreamsIntoTheBoxsCacheWhichDroppingTheBoxClears() {
        val (_, list) = openCallsTab()
        val cache = ExoPlayerCacheFactory.getInstance(context).getCache()!!
        fun boxKeys() = cache.keys.filter { it.startsWith("${"uuid:box".hashCode()}_") }

        // a tap on the answering machine's message plays it: it streams from the router into the cache
        list.getChildAt(2).performClick()
        waitFor("the message in the cache", list) { boxKeys().isNotEmpty() && cache.getCachedBytes(boxKeys()[0], 0, -1) >= 4044 }

        // dropping another box keeps the message, dropping this box removes it
        AudioPlayer.removeBoxData(context, "uuid:other")
        assertFalse(boxKeys().isEmpty())
        AudioPlayer.removeBoxData(context, "uuid:box")
        assertTrue(boxKeys().isEmpty())
    }
}
