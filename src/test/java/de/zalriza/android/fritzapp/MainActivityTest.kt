/*
 * Runs MainActivity under a plain Application with a FragmentFactory that replaces every tab
 * destination with a TabFragment. The tests can then see which destination the nav host shows
 * without running that screen. start() installs the factory before setup() because the nav host
 * creates its first fragment while the activity is created. After each selection or back press,
 * the main looper is idled so that the navigation runs before the checks.
 */
package de.zalriza.android.fritzapp

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.zalriza.android.fritzapp.boxconnection.BoxConnectionStateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CallMessages

/**
 * The main screen: the bottom navigation switches the tabs, back returns to the calls tab, then
 * leaves. The tabs' own screens are other jobs: each tab here gets a plain fragment that keeps the
 * class name its destination names; the connection banner above them is the real one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainActivityTest {

    /**
     * Keeps the class name that was asked for, which is all the tests compare.
     */
    class TabFragment(val className: String) : Fragment()

    private fun start(intent: Intent? = null): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        /**
         * Set on the fragment manager before setup(), so it also builds the fragments that
         * onCreate restores or adds.
         */
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.startsWith("androidx.") || className == BoxConnectionStateFragment::class.java.name) super.instantiate(classLoader, className)
                else TabFragment(className)
        }
        return controller.setup().get()
    }

    /**
     * The nav host from the layout; its child fragment manager holds the tab being shown.
     */
    private fun MainActivity.host() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    @Test
    fun bottomNavigationSwitchesTabsAndBackReturnsToCalls() {
        val activity = start()
        val host = activity.host()
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The primary navigation fragment of the host is the destination on screen.
        fun shown() = (host.childFragmentManager.primaryNavigationFragment as TabFragment).className

        assertEquals(View.VISIBLE, bottomNavigation.visibility)
        // The menu has four tabs, and the calls tab is selected at start.
        assertEquals(4, bottomNavigation.menu.size())
        assertEquals(R.id.navigation_calls, bottomNavigation.selectedItemId)

        bottomNavigation.selectedItemId = R.id.navigation_contacts
        // Idling lets the navigation triggered by the selection complete.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("de.zalriza.android.fritzapp.contacts.ContactsFragment", shown())

        bottomNavigation.selectedItemId = R.id.navigation_settings
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("de.zalriza.android.fritzapp.settings.fragments.SettingsFragment", shown())

        // the tabs do not stack: back goes to the calls tab, and from there leaves the screen
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The destination and the selected item both move back to calls.
        assertEquals(R.id.navigation_calls, host.navController.currentDestination?.id)
        assertEquals(R.id.navigation_calls, bottomNavigation.selectedItemId)

        activity.onBackPressedDispatcher.onBackPressed()
        // A second back press from the calls tab finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun numberToDialOpensTheDialpadWithIt() {
        // The number arrives as an extra named "EXTRA_DIAL_NUMBER".
        val activity = start(Intent().putExtra("EXTRA_DIAL_NUMBER", "+4930123456"))
        val shown = activity.host().childFragmentManager.primaryNavigationFragment as TabFragment

        assertEquals("de.zalriza.android.fritzapp.telephony.dialpad.DialpadFragment", shown.className)
        // The number reaches the dialpad's arguments under the key that the CallMessages string
        // resource names.
        assertEquals("+4930123456", shown.arguments?.getString(activity.getString(CallMessages.DIALPAD_INPUT_KEY)))
        assertEquals(R.id.navigation_dialpad, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }
}
