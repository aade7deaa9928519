/*
 * Adds SettingsFragment to a themed AppCompatActivity's content through commitNow. Each test opens
 * Realm with the application context before that, and the stored-box test seeds a box first. The
 * tests read results through Robolectric shadows: the activity that was started, the permission
 * that was requested, or the entry's state after polling.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.Manifest
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import app.telbevia.model.ConnectionStatus
import de.zalriza.android.adc.preferences.screen.MultiBoxEntryPreference
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFragmentTest {

    @After
    fun tearDown() {
        // closes the realm as the end of the process would, for the tests that follow
        closeRealmDatabase()
    }

    /**
     * commitNow attaches the fragment synchronously, so its preferences exist when this returns.
     */
    private fun openSettings(): Pair<AppCompatActivity, SettingsFragment> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun termsOfUseAndPrivacyPolicyOpenTheirAddresses() {
        RealmDatabase.setApplicationContext(ApplicationProvider.getApplicationContext<Application>())
        RealmDatabase.open()
        val (activity, fragment) = openSettings()
        val opened = listOf(R.string.feature_terms_of_use_key, R.string.feature_privacy_policy_key).map {
            fragment.findPreference<Preference>(activity.getString(it))!!.performClick()
            // nextStartedActivity removes the intent it returns, so each click reads only its own;
            // it is null when nothing was started.
            shadowOf(activity).nextStartedActivity?.data?.toString()
        }
        assertEquals(listOf("https://www.example.com/terms", "https://www.example.com/privacy"), opened)
    }

    @Test
    fun turningTheAlertsOnAsksTheSystemForTheNotificationPermission() {
        RealmDatabase.setApplicationContext(ApplicationProvider.getApplicationContext<Application>())
        RealmDatabase.open()
        val (activity, fragment) = openSettings()
        val alerts = fragment.findPreference<SwitchPreferenceCompat>(activity.getString(R.string.feature_alerts_key))!!
        // Forced off, so the click below is the act of turning the alerts on.
        alerts.isChecked = false

        alerts.performClick()

        // The shadow records the permission request; the switch is asserted to stay off
        // afterwards.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
        assertFalse(alerts.isChecked)
    }

    @Test
    fun listsTheStoredBoxesWithTheirState() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        runBlocking {
            BoxRepository.runInTransactionSuspending {
                it.settingsDao.createBox("uuid:box-1", "Home", "http://127.0.0.1:49000/tr64desc.xml", 1L, "")
            }
        }
        val (activity, fragment) = openSettings()

        val category = fragment.findPreference<PreferenceCategory>(activity.getString(R.string.box_category))!!
        val deadline = System.currentTimeMillis() + 10_000
        fun entries() = (0 until category.preferenceCount).map { category.getPreference(it) }
            .filterIsInstance<MultiBoxEntryPreference>()
        // Ends quietly after 10 s; if no entry appeared by then, single() below fails instead.
        while (entries().isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        // single() also fails when more than one entry is listed.
        val entry = entries().single().state.getStateFlow.value
        assertEquals("Home", entry.displayName)
        // not the connected box, and not reachable: no address shown
        assertEquals(ConnectionStatus.NOT_REACHABLE, entry.telbeViaConnectionStatus)
        assertEquals("", entry.telbeViaIp)
    }
}
