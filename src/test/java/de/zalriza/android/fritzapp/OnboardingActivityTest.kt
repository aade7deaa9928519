/*
 * Drives the onboarding screens under the real app through AppTestRunner. Each step clicks a
 * button by id and idles the main looper. The page being shown is read through the title of the
 * pager fragment, and the screen that follows is found by polling the activity's started intents.
 * The permission flow is simulated by reading the request that Robolectric recorded and answering
 * it through onRequestPermissionsResult.
 */
package de.zalriza.android.fritzapp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.contacts.PreferenceStore
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class OnboardingActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        closeRealmDatabase()
    }

    /**
     * Polls for up to 10 seconds, idling the looper and sleeping 20 ms between tries, because the
     * next screen may start after background work. The !! fails the test if nothing started in
     * time.
     */
    private fun <T : OnboardingActivity> nextScreenOf(activity: T): Intent {
        val deadline = System.currentTimeMillis() + 10000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        return next!!
    }

    /**
     * Idles after the click, so that page changes and posted work finish before the caller checks.
     */
    private fun click(activity: OnboardingActivity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shownTitle(activity: OnboardingActivity): String {
        val pager = activity.findViewById<ViewPager>(R.id.introPager)
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // current page is found by its pager id and current item.
        val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:${pager.currentItem}")!!
        return page.requireView().findViewById<TextView>(R.id.introTitle).text.toString()
    }

    @Test
    fun permissionPagesAskInTurnAndADeniedNotificationTurnsPushOff() {
        // Contacts and Bluetooth are granted beforehand; the pager still has three pages.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH_CONNECT)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.introPager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(app.getString(R.string.permission_group_microphone_title), shownTitle(activity))

        click(activity, R.id.nextButton)
        // the system's permission screen opens once; the user grants audio and denies notifications
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The answer grants audio and denies notifications, in the order the permissions were
        // requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        // The default of true means that a false here was stored by the onboarding.
        assertFalse(PreferenceStore(app).getBooleanByResource(R.string.pref_functional_push_notifications, true))
        assertEquals(1, pager.currentItem)
        assertEquals(app.getString(R.string.permission_group_contacts_title), shownTitle(activity))

        click(activity, R.id.nextButton)
        assertEquals(2, pager.currentItem)
        // Finish on the last page leads to the box search.
        click(activity, R.id.btnFinish)
        assertEquals(BoxSearchActivity::class.java.name, nextScreenOf(activity).component!!.className)
    }

    @Test
    fun legacyOnboardingShowsItsInfoPagesAndLeavesWithoutAsking() {
        // This flow uses the same layout ids, with information pages in place of permission pages.
        val activity = Robolectric.buildActivity(LegacyOnboardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.introPager)
        assertEquals(app.getString(R.string.onboarding_page_magnifier_text), shownTitle(activity))

        click(activity, R.id.nextButton)
        click(activity, R.id.nextButton)
        assertEquals(2, pager.currentItem)
        click(activity, R.id.btnFinish)

        // No permission was requested at any point.
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
        assertEquals(BoxSearchActivity::class.java.name, nextScreenOf(activity).component!!.className)
    }
}
