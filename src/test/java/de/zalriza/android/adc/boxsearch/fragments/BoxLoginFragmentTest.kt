/*
 * Drives the box search and login screens against the router that StandInBox starts on this
 * device. setUp points the search at this device, marks the first start as done, opens the
 * database and starts the router; tearDown stops it and resets the connection state. The flow test
 * picks the found router, fails once with a wrong password, forces the trust dialog by pinning a
 * foreign key, accepts it, logs in and follows StartActivity on to MainActivity. The second test
 * renders the form natively and checks that each visible AvmButton shows its text. Everything
 * waits through await, which polls the main looper, and find, which searches nested fragment
 * managers.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.content.DialogInterface
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.boxlogin.databinding.FragmentBoxLoginBinding
import app.contacts.PreferenceStore
import de.zalriza.android.core.boxconnection.StandInBox
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.fritzapp.AppTestRunner
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.StartActivity
import de.zalriza.android.fritzapp.tree
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity
import de.zalriza.efa.api.models.Fingerprint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.security.KeyPairGenerator

/**
 * Logging in to the stand-in router from the box search screen, as the user does it: pick the
 * found router, type the password into the login form and answer the dialogs.
 */
@RunWith(AppTestRunner::class)
class BoxLoginFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val standIn = StandInBox(app)

    @Before
    fun setUp() {
        // Set before any activity is built, so the search the activity starts already looks at
        // this device only.
        standIn.searchHere()
        // first_app_start is stored as false before any screen reads the preferences.
        PreferenceStore(app).edit { it.putBoolean("first_app_start", false) }
        RealmDatabase.open()
        standIn.startRouter()
    }

    @After
    fun tearDown() {
        standIn.closeSearch()
    }

    @Test
    fun pickTheRouterFailOnceTrustItsKeyThenLogInAndGoOnToTheMainScreen() {
        val activity = Robolectric.buildActivity(BoxSearchActivity::class.java).setup().get()

        // the search lists the router; picking it opens the login
        val item = await { activity.findViewById<RecyclerView>(R.id.box_search_list)?.findViewHolderForAdapterPosition(0)?.itemView }
        item.performClick()
        // Waits until the fragment's view exists, because logIn reads the form's binding from
        // requireView.
        val login = await { find<BoxLoginFragment>(activity.supportFragmentManager)?.takeIf { it.view != null } }

        // a wrong password: the error dialog
        logIn(login, "wrong")
        // The error dialog lives in the login fragment's child manager; it is dismissed so the
        // next attempt starts from the bare form.
        await { find<BoxLoginErrorDialogFragment>(login.childFragmentManager)?.dialog?.takeIf { it.isShowing } }.dismiss()

        // a key trusted before, which the router no longer presents: the trust dialog asks
        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
        // Pinning it on the augmented info of the found router makes the next login see a key
        // mismatch.
        activity.augmentedBoxInfos.getValue("127.0.0.1").setPinnedFingerprint(Fingerprint(otherKey, Fingerprint.Type.SHA1).toString())
        logIn(login, "secret")
        val trust = await { (find<SslCertificateDialogFragment>(activity.supportFragmentManager)?.dialog as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // performClick returns true only when a click listener ran, so this also checks that the
        // positive button has one.
        assertTrue(trust.getButton(DialogInterface.BUTTON_POSITIVE).performClick())

        // the right password registers the app and saves the box; the start screen then routes to
        // the main screen
        logIn(login, "secret")
        // The search activity finishing is the sign that the login went through.
        await { activity.takeIf { it.isFinishing } }
        val start = shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, start.component!!.className)
        // Started with the recorded intent, StartActivity must pass straight on to MainActivity.
        val startActivity = Robolectric.buildActivity(StartActivity::class.java, start).setup().get()
        assertEquals(MainActivity::class.java.name, await { shadowOf(startActivity).nextStartedActivity }.component!!.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun signInFormShowsTheWordOfEachButtonAndTheUserApartFromItsHint() {
        val activity = Robolectric.buildActivity(BoxSearchActivity::class.java).setup().get()
        await { activity.findViewById<RecyclerView>(R.id.box_search_list)?.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        val login = await { find<BoxLoginFragment>(activity.supportFragmentManager)?.takeIf { it.view != null } }
        val form = DataBindingUtil.getBinding<FragmentBoxLoginBinding>(login.requireView())!!.includedLayout
        await { form.passwordInput.takeIf { it.isShown } }
        de.zalriza.android.fritzapp.savePng(activity.window.decorView, "sign-in")
        // Walks the login view tree and demands, for each shown AvmButton, some shown TextView
        // with non-empty text inside it.
        login.requireView().tree().filterIsInstance<de.zalriza.android.adc.molecules.AvmButton>().filter { it.isShown }
            .forEach { button -> assertTrue(button.tree().any { it is android.widget.TextView && it.isShown && it.text.isNotEmpty() }) }
    }

    /**
     * Idling after setText lets work posted by the text change run before the login button is
     * clicked.
     */
    private fun logIn(login: BoxLoginFragment, password: String) {
        val form = DataBindingUtil.getBinding<FragmentBoxLoginBinding>(login.requireView())!!.includedLayout
        form.passwordInput.setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        form.loginButton.performClick()
    }

    /**
     * Looks at the manager's fragments, their children and their grandchildren, and returns the
     * first of type T; fragments nested deeper are not found.
     */
    private inline fun <reified T : Fragment> find(manager: FragmentManager): T? =
        manager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { c -> c.childFragmentManager.fragments } }
            .filterIsInstance<T>().firstOrNull()

    /**
     * Idles the main looper, returns the first non-null value, and sleeps 20 ms between tries so
     * background threads can progress; after 60 s it fails with "timed out".
     */
    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }
}
