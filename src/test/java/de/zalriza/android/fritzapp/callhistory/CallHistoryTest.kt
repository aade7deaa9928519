/*
 * Runs MainActivity's calls tab under Robolectric against StandInRouterRule's router, connected in
 * setUp via connectBox, whose client is later used to check its phone book. openCallsTab builds
 * the activity, waits for the timeline RecyclerView to fill and asks for older entries. It then
 * waits for the call barring list, so that later actions work on the finished list. waitFor is the
 * common loop: it idles the main looper and forces a 1080×2400 measure and layout until its
 * condition holds or 20 s pass. Rows are picked by their title text, and nextActivity returns the
 * next intent the activity starts.
 */
package de.zalriza.android.fritzapp.callhistory

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.client.EfaClient
import app.core.AnalyticsProvider
import app.core.LoggerProvider
import app.timeline.event.DeleteEntryEvent
import app.timeline.items.MediaPlayerTimelineItem
import app.ui.util.AnalyticsSetup
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.StandInRouterRule
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.core.boxconnection.state.BoxAssigned
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.audioplayer.AudioPlayer
import de.zalriza.android.fundamentals.audioplayer.ExoPlayerCacheFactory
import java.io.File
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
import org.robolectric.annotation.GraphicsMode
import viewholders.EntryViewHolder

/**
 * The calls tab against the stand-in router: its call list is shown on the timeline, newest first
 * under date headers, narrowed by the filter presets, and an entry's actions reach the app's calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallHistoryTest {

    /**
     * Supplies the router that setUp connects to and whose phone book barred() reads.
     */
    @get:Rule
    val standIn = StandInRouterRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var client: EfaClient
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        client = standIn.connectBox(context)
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // as the app's start does: the timeline's events report to analytics
        AnalyticsSetup.initLogging(LoggerProvider.getLogger(), AnalyticsProvider.getTracker())
        // Initialised before any activity is built, as the timeline rows use it.
        ContactPhotoCache.initialise(context)
    }

    @After
    fun tearDown() {
        // Only the database is closed here; the activity is left as it is.
        closeRealmDatabase()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric does not lay out views by itself, and the RecyclerView attaches rows
            // only during layout, so without this pass childCount would stay 0.
            list.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            list.rootView.layout(0, 0, 1080, 2400)
            Thread.sleep(20)
        }
    }

    /**
     * Only attached children, that is rows laid out within the 2400 px height, not every adapter
     * item.
     */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * Rows without a title, such as date headers and the show-older row, are dropped by
     * mapNotNull.
     */
    private fun titles() = rows().mapNotNull { it.text(R.id.timeline_title) }
    /**
     * Throws NoSuchElementException if no laid-out row has that title.
     */
    private fun row(title: String) = rows().first { it.text(R.id.timeline_title) == title }
    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    /** The next screen started (the timeline's events reach the calls tab on the main thread). */
    private fun nextActivity(): Intent {
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so once seen it is kept in next rather than
        // read again.
        waitFor("the next screen") { (next ?: shadowOf(activity).nextStartedActivity.also { next = it }) != null }
        return next!!
    }

    /** The calls tab of the main screen, with all five calls shown (older ones asked for if hidden). */
    private fun openCallsTab() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        list = activity.findViewById(R.id.timeline_entries)
        // Elvis binds tighter than >, so a missing adapter counts as 0 items.
        waitFor("the call history") { list.adapter?.itemCount ?: 0 > 0 && list.childCount > 0 }
        // The show-older row is present only while older entries are hidden; it is clicked at most
        // once.
        rows().firstOrNull { it.id == R.id.timeline_show_older }?.performClick()
        waitFor("all calls") { titles().size == 5 }
        // the list is built again as each of its sources arrives; the call barring list comes last
        waitFor("the call barring list") { BlockedNumbersLiveData.isPhonebookCached && BlockedNumbersLiveData.value != null }
    }

    /**
     * Takes the text of the second child of the preset's first child; a change to that layout
     * makes the casts fail.
     */
    private fun card(view: View): String = (((view as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup).getChildAt(1) as TextView).text.toString()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun routersCallListIsShownOnTheTimelineNewestFirstUnderDateHeaders() {
        openCallsTab()
        assertEquals(listOf("Erika Muster", "Paula Probe", "Max Beispiel", "Kanzlei Lang", "Voice message"), titles())
        // one header per day, above that day's calls
        val kinds = rows().map { if (it.id == R.id.timeline_date) "date" else it.text(R.id.timeline_title) }
        // Three days: two calls, then two, then one.
        assertEquals(listOf("date", "Erika Muster", "Paula Probe", "date", "Max Beispiel", "Kanzlei Lang", "date", "Voice message"), kinds)
        assertTrue(row("Paula Probe").text(R.id.timeline_line2)!!.startsWith("Missed call"))

        val root = activity.window.decorView
        // The root already has a size here because openCallsTab's waits laid it out at 1080×2400;
        // createBitmap would throw on 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory.
        File("target/calls-tab.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun listLoadsOnceTheConnectionStandsAndShowsTheEmptyStateBefore() {
        // The connected state set by the rule is kept so it can be restored below.
        val connected = BoxConnectionManager.boxConnectionStateLiveData.value
        // Published before the activity is built, so the tab first sees a box that is assigned but
        // not connected and shows its empty state.
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxAssigned("uuid:box", TrustedFingerprintStore(), false)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        list = activity.findViewById(R.id.timeline_entries)
        waitFor("the empty state") { activity.findViewById<View>(R.id.timeline_empty).visibility == View.VISIBLE }

        // Restoring the connected state is what makes the tab load the calls.
        BoxConnectionManager.boxConnectionStateLiveData.value = connected
        waitFor("the calls") { titles().size == 5 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.timeline_empty).visibility)
    }

    @Test
    fun filterPresetsNarrowTheListAndASecondTapShowsAllAgain() {
        openCallsTab()
        val presets = activity.findViewById<RecyclerView>(R.id.timeline_presets)
        // Finds the preset by the text from card(); first() throws if no preset shows that label.
        fun tap(label: String) = (0 until presets.childCount).map { presets.getChildAt(it) }.first { card(it) == label }.performClick()
        tap("Missed")
        waitFor("missed only") { titles() == listOf("Paula Probe") }
        // A second tap on the active preset lifts the filter again.
        tap("Missed")
        waitFor("all again") { titles().size == 5 }
        tap("Incoming")
        waitFor("incoming only") { titles() == listOf("Max Beispiel") }
        tap("Faxes")
        waitFor("faxes only") { titles() == listOf("Kanzlei Lang") }

        // an entry deleted from the timeline leaves it
        tap("Faxes")
        waitFor("all again") { titles().size == 5 }
        // The row's model is taken from its view holder so that the delete event names exactly
        // that entry.
        val fax = (list.getChildViewHolder(row("Kanzlei Lang")) as EntryViewHolder).viewModel!!.model
        // The calls fragment may sit at the top level or one level down; single() throws unless
        // exactly one is found.
        val calls = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<CallHistoryFragment>().single()
        calls.timeline!!.controller!!.post(DeleteEntryEvent(fax))
        // Only the fax is gone; the other four keep their order.
        waitFor("the fax gone") { titles() == listOf("Erika Muster", "Paula Probe", "Max Beispiel", "Voice message") }
    }

    @Test
    fun expandedEntryCallsBackAddsTheContactAndBlocksAndUnblocksTheNumber() {
        openCallsTab()
        // Tapping a row expands it; its action bar becomes visible.
        row("Max Beispiel").performClick()
        waitFor("the actions") { row("Max Beispiel").findViewById<View>(R.id.timeline_actions).visibility == View.VISIBLE }

        click(row("Max Beispiel"), R.id.timeline_call_back)
        // Calling back starts a service rather than an activity, with the number in
        // extra_call_number.
        waitFor("the dial") { shadowOf(context).peekNextStartedService() != null }
        val dial = shadowOf(context).nextStartedService
        assertEquals("0891234567", dial.getStringExtra("extra_call_number"))

        click(row("Max Beispiel"), R.id.timeline_add_contact)
        val insert = nextActivity()
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.action)
        assertEquals("0891234567", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))

        // Barring is judged on the router's phone book: the number is barred while any contact
        // there carries it as a dial number.
        fun barred() = client.soapClient.phonebook.contacts.any { c -> c.numbers.any { it.dialNumber == "0891234567" } }
        click(row("Max Beispiel"), R.id.timeline_block)
        waitFor("the number barred") { barred() }
        // The row switches from its block button to its unblock button once the barring list has
        // been updated.
        waitFor("the number shown barred") { row("Max Beispiel").findViewById<View>(R.id.timeline_unblock).visibility == View.VISIBLE }
        click(row("Max Beispiel"), R.id.timeline_unblock)
        waitFor("the number free again") { !barred() && row("Max Beispiel").findViewById<View>(R.id.timeline_block).visibility == View.VISIBLE }
    }

    @Test
    fun messagePlaysWithItsProgressAndTheFaxOpens() {
        openCallsTab()
        val cache = ExoPlayerCacheFactory.getInstance(context).getCache()!!
        // The box's cache keys begin with the hash code of "uuid:box" and an underscore.
        fun boxKeys() = cache.keys.filter { it.startsWith("${"uuid:box".hashCode()}_") }

        // play: the message streams from the router into the box's cache, and its item (which the
        // audio controls show) learns its length from the player
        val controls = row("Voice message").findViewById<View>(R.id.timeline_call_audio_controls)
        // The play control is the first child of the audio controls' grandparent.
        val message = (list.getChildViewHolder(row("Voice message")) as EntryViewHolder).viewModel as MediaPlayerTimelineItem
        ((controls.parent.parent as android.view.ViewGroup).getChildAt(0)).performClick()
        // A length of -1 asks for the cached bytes from position 0 to the end; the wait ends once
        // at least 4044 are present.
        waitFor("the message in the cache") { boxKeys().isNotEmpty() && cache.getCachedBytes(boxKeys()[0], 0, -1) >= 4044 }
        waitFor("its length") { message.getDuration() > 0 }
        // Removing the box's data must drop all of its cache keys, which the next line asserts.
        AudioPlayer.removeBoxData(context, "uuid:box")
        assertTrue(boxKeys().isEmpty())

        // the fax is loaded from the router and offered to a PDF viewer
        row("Kanzlei Lang").performClick()
        waitFor("the fax's actions") { row("Kanzlei Lang").findViewById<View>(R.id.timeline_open).visibility == View.VISIBLE }
        click(row("Kanzlei Lang"), R.id.timeline_open)
        val viewer = nextActivity()
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        // The fax is written to fax.pdf in the files directory and must begin with the PDF header.
        assertTrue(File(activity.filesDir, "fax.pdf").readText().startsWith("%PDF"))
    }
}
