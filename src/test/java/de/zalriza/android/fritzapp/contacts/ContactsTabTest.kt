/*
 * Drives the main screen's contacts tab under Robolectric with native drawing, against the router
 * that the rule serves over TLS. setUp stores one box pointing at that router, marks it available,
 * builds MainActivity, opens the contacts tab, and only then connects, so the tab is already open
 * when the login happens. Each test waits with await until text is actually drawn, saves PNGs, and
 * then checks one path: search and back, the phone book chooser across a recreation, or the other
 * book's door phone and its video screen. tearDown destroys the activity and closes the database
 * that setUp opened.
 */
package de.zalriza.android.fritzapp.contacts

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.forEach
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.zalriza.android.adc.molecules.AvmButton
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.StandInRouterRule
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fritzapp.contacts.dialogs.PhoneBookChooserDialogFragment
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.savePng
import de.zalriza.android.fritzapp.tree
import app.boxes.BoxDataRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The contacts tab of the main screen as a user sees it, drawn: the stand-in router's phone books
 * (stubs/router/data/phonebooks), the search, the phone book chooser and a door phone's picture.
 * The connection stands once the tab is open, as after the app's start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactsTabTest {

    /**
     * Supplies the router's TLS port that setUp stores for the box, and the connectBox call that
     * opens the connection.
     */
    @get:Rule
    val standIn = StandInRouterRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set in setUp; the getters below read it on every access, so after controller.recreate() they
     * reach the new activity and its views.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val bottom get() = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    private val toolbarMenu get() = activity.findViewById<Toolbar>(R.id.toolbar).menu

    @Before
    fun setUp() {
        // The photo cache and database must be ready before the box is stored and before the
        // activity is built.
        ContactPhotoCache.initialise(context)
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        // the stored box is found but not yet logged in to when the screen opens, as after the app's start
        runBlocking { BoxDataRepository().createBox("uuid:box", "Home", "https://127.0.0.1:${standIn.router.tlsPort}", 1L, "") }
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxAvailable("uuid:box", TrustedFingerprintStore(), true, null, null)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        bottom.selectedItemId = R.id.navigation_contacts
        idle()
        // Connecting only after the tab has idled lets the tab start without a connection; the
        // tests then wait for the books to arrive.
        standIn.connectBox(context)
    }

    @After
    fun tearDown() {
        // Undoes setUp in reverse order: the activity first, then the database opened there.
        controller.pause().stop().destroy()
        closeRealmDatabase()
    }

    /**
     * Runs the main looper's tasks that fall due within the next 16 ms, about one frame.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /**
     * Twenty rounds move the looper about 320 ms forward and take at least 400 ms of real time, so
     * work on other threads can post its results back.
     */
    private fun settle() = repeat(20) { idle(); Thread.sleep(20) }

    /**
     * Polls once per round, after one idle, and returns the first non-null result; the deadline is
     * 20 s of wall-clock time, not looper time.
     */
    private fun <T> await(what: String, find: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            find()?.let { return it }
            // The screen is saved as "timeout" before error throws, so a failed wait leaves a
            // picture of what was shown.
            if (System.currentTimeMillis() > end) savePng(activity.window.decorView, "timeout").also { error("timed out waiting for $what") }
            Thread.sleep(20)
        }
    }

    /** The text drawn on the screen (shown, with room to draw), if it is. */
    private fun drawn(text: String, root: View = activity.window.decorView) =
        root.tree().firstOrNull { it is TextView && it.text.toString() == text && it.isShown && it.width > 0 }

    @Test
    fun phoneBookIsListedDrawnAndSearchedBackRestoresTheTab() {
        await("the phone book") { activity.window.decorView.tree().firstOrNull { it is TextView && it.text == "Jonas Wolf" } }
        settle()
        savePng(activity.window.decorView, "contacts")
        bottom.menu.forEach { assertNotNull("icon of ${it.title}", it.icon) }
        for (name in listOf("Hanna Schulz", "Jonas Wolf", "Lotte Marquardt")) assertNotNull(name, drawn(name))

        // Expanding the search hides the bottom navigation; the first back press must collapse the
        // search and leave the contacts tab selected, not leave the tab.
        val search = toolbarMenu.findItem(R.id.action_search)
        search.expandActionView()
        idle()
        assertEquals(View.GONE, bottom.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        savePng(activity.window.decorView, "search-back")
        assertFalse(search.isActionViewExpanded)
        assertEquals(View.VISIBLE, bottom.visibility)
        assertEquals(R.id.navigation_contacts, bottom.selectedItemId)
        assertNotNull(drawn("Lotte Marquardt"))
    }

    @Test
    fun chooserKeptThroughARecreationIsClosedForTheNextOne() {
        await("the phone book") { drawn("Hanna Schulz") }
        // Refresh opens the chooser; it is opened once before the recreation and again on the new
        // screen.
        toolbarMenu.performIdentifierAction(R.id.action_refresh, 0)
        settle()
        controller.recreate()
        await("the phone book again") { drawn("Hanna Schulz") }
        toolbarMenu.performIdentifierAction(R.id.action_refresh, 0)
        settle()
        // ContactsFragment sits in a child fragment manager of the activity's fragments, and the
        // chooser is counted in its own child manager: exactly 1 means no copy kept from before
        // the recreation remains.
        val contacts = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it is ContactsFragment }
        assertEquals(1, contacts.childFragmentManager.fragments.count { it is PhoneBookChooserDialogFragment })
    }

    @Test
    fun chooserNamesTheBooksAndTheOtherBookShowsItsDoorPhoneWithItsPicture() {
        await("the phone book") { activity.window.decorView.tree().firstOrNull { it is TextView && it.text == "Hanna Schulz" } }
        // the first tap on "Phone book" once the connection stands
        toolbarMenu.performIdentifierAction(R.id.action_refresh, 0)
        settle()
        // The latest dialog is the chooser that the refresh opened.
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        savePng(chooser.window!!.decorView, "chooser")
        val books = chooser.window!!.decorView.tree().filterIsInstance<RadioButton>().map { it.text.toString() }.toList()
        assertTrue(books.toString(), books.containsAll(listOf("Telefonbuch", "Kollegen")))

        chooser.window!!.decorView.tree().filterIsInstance<RadioButton>().first { it.text == "Kollegen" }.performClick()
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait ends only when the new book's entry is drawn and the old one's is gone, so the
        // list was replaced, not extended.
        await("the other book") { drawn("Ida Kollegin")?.takeIf { drawn("Hanna Schulz") == null } }
        settle()
        val doorPhone = await("the door phone under the internal numbers") { drawn("Internal numbers")?.let { drawn("Haustür") } }
        // Walks up from the label to the first clickable ancestor, the row that takes the tap.
        generateSequence(doorPhone) { it.parent as? View }.first { it.isClickable }.performClick()
        // Walks up in the same way from the "Video" label to its AvmButton.
        val video = generateSequence(await("its video button") { drawn("Video") }) { it.parent as? View }.first { it is AvmButton }
        savePng(activity.window.decorView, "door-phone")
        video.performClick()

        // The tap only records the intent; the video screen is then built from that same intent so
        // its picture can be checked.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DoorBellVideoActivity::class.java.name, started.component?.className)
        val doorBell = Robolectric.buildActivity(DoorBellVideoActivity::class.java, started).setup()
        // About 2 s of looper time for the picture to load and draw.
        repeat(5) { settle() }
        savePng(doorBell.get().window.decorView, "door-bell-video")
        assertNotNull(doorBell.get().window.decorView.tree().filterIsInstance<android.widget.ImageView>().firstOrNull { it.drawable != null })
        doorBell.pause().stop().destroy()
    }
}
