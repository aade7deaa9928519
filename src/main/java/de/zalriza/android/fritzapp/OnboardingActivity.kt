/*
 * Runs a three-page onboarding flow in which each page's next button requests one group of runtime
 * permissions instead of simply paging forward. The current page index selects an entry in
 * pageActions. That entry's launcher callback logs the result and then either advances the pager
 * through the base class or, on the last page, calls openNextScreen. openNextScreen routes to
 * MainActivity or BoxSearchActivity and closes this screen. The image, description, title and
 * action lists are matched by index and can be overridden together in subclasses.
 */
package de.zalriza.android.fritzapp

import app.analytics.EventThrottle
import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import application.MainApp
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity
import de.zalriza.android.fundamentals.logger.FileLogger
import app.intro.IntroActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.contacts.PreferenceStore
import app.tabs.TabPagerAdapter
import kotlin.reflect.KFunction

open class OnboardingActivity : IntroActivity() {

    /**
     * Kept in step with the pager by onPageSelected, and used as the index into pageActions.
     */
    private var currentPage = 0

    open val pageImages = listOf(
        R.drawable.illu_welcome_telephone,
        R.drawable.illu_welcome_smarthome,
        R.drawable.illu_welcome_security
    )

    open val pageDescriptions = listOf(
        R.string.permission_group_microphone_description,
        R.string.permission_group_contacts_description,
        R.string.functional_announcement_permission_description
    )

    open val pageTitles = listOf(
        R.string.permission_group_microphone_title,
        R.string.permission_group_contacts_title,
        R.string.functional_announcement_permission_title
    )

    // the order of all lists specifically matters
    open val pageActions = listOf<KFunction<Unit>>(
        ::requestRecordAudioAndPostNotificationsPermissions,
        ::requestReadContactsPermission,
        ::requestBluetoothConnectPermission
    )

    /**
     * Marks this activity as active in the app state and opens the database before the pages are
     * used.
     */
    override fun onStart() {
        super.onStart()
        MainApp.instance.updateActivityState(this, true)

        // With swiping off, the page changes only through the button flow, so a page's permission
        // request cannot be skipped by dragging.
        this.setSwipeEnabled(false)

        // Open failures are logged and not rethrown, so onboarding goes on either way. A corrupt
        // database is also reported as an analytics event.
        try {
            RealmDatabase.open()
        } catch (e: CorruptDatabaseException) {
            FileLogger.error(
                "AppStart",
                "Unable to configure Database!",
                e
            )

            EventThrottle.trackEvent("database_not_readable")
        } catch (e: Exception) {
            FileLogger.error(
                "AppStart",
                "Unable to configure Database!",
                e
            )
        }
    }

    /**
     * A null adapter adds no pages. Otherwise there is one page per index, e.g. index 1 gets the
     * smarthome image with the contacts title and description.
     */
    override fun setIntroAdapter(adapter: TabPagerAdapter?) {
        adapter?.let {
            // Throws IllegalStateException if a subclass overrides one list without keeping all
            // four the same length.
            check(
                pageImages.size == pageDescriptions.size &&
                        pageDescriptions.size == pageTitles.size &&
                        pageActions.size == pageImages.size
            )

            for (pagePosition in 0..<pageImages.size) {
                it.addPage(
                    createPageArguments(
                        pageImages[pagePosition],
                        pageDescriptions[pagePosition],
                        pageTitles[pagePosition],
                        android.R.color.transparent,
                        android.R.color.transparent,
                    )
                )
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        currentPage = position
    }

    // advances the pager through the base implementation
    open fun clickNextButton() {
        // Skips this class's own onClickNext override, so it moves the pager forward instead of
        // requesting permissions again.
        super.onClickNext(findViewById(R.id.nextButton))
    }

    /**
     * A bound, parameterless member reference is also a () -> Unit at runtime, so this cast
     * succeeds for the listed actions.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClickNext(view: View) {
        (pageActions[currentPage] as () -> Unit).invoke()
    }

    /**
     * Always runs the last action, the Bluetooth step, whatever page is current.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClickFinished(view: View) {
        (pageActions[pageActions.size - 1] as () -> Unit).invoke()
    }

    /**
     * This is the end of the flow. Both branches start an activity and then finish, so the user
     * cannot go back to onboarding.
     */
    protected open fun openNextScreen() {
        lifecycleScope.launch(coroutineScope) {
            if (BoxConnectionManager.hasPendingUpdates()) {
                startActivity(
                    Intent(
                        this@OnboardingActivity,
                        MainActivity::class.java
                    )
                )
            } else {
                FileLogger.info("AppStart", "no known box to be used")
                val intent = Intent(
                    this@OnboardingActivity,
                    BoxSearchActivity::class.java
                )
                startActivity(intent)
            }
            finish()
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity is started,
     * which the result API requires.
     */
    private val recordAudioAndNotificationsPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { resultMap: Map<String, Boolean> ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // switch push notifications off when POST_NOTIFICATIONS was denied
                val isNotificationPermissionGranted: Boolean? =
                    resultMap[Manifest.permission.POST_NOTIFICATIONS]
                // Null means POST_NOTIFICATIONS was not in the result map. Only an explicit denial
                // turns the push notification preference off.
                if (isNotificationPermissionGranted != null && !isNotificationPermissionGranted) {
                    val store = PreferenceStore(this@OnboardingActivity)
                    store.putBooleanResource(R.string.pref_functional_push_notifications, false)
                }
            }

            for (entry in resultMap.entries) {
                logPermissionResult(entry.key, entry.value)
            }

            // The pager moves on whatever the result, so a denial does not block onboarding.
            this.clickNextButton()
        }

    private fun requestRecordAudioAndPostNotificationsPermissions() {
        val permissions: Array<String>
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices ask for
        // the microphone alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        }

        recordAudioAndNotificationsPermissionLauncher.launch(permissions)
    }

    private val readContactsPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            this.logPermissionResult(
                "READ_CONTACTS", isGranted
            )
            // Moves from the contacts page to the last page.
            this.clickNextButton()
        }

    private fun requestReadContactsPermission() {
        readContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
    }

    private val bluetoothConnectPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            this.logPermissionResult(
                "BLUETOOTH_CONNECT", isGranted
            )
            // The last permission result ends onboarding instead of paging.
            this.openNextScreen()
        }

    private fun requestBluetoothConnectPermission() {
        // BLUETOOTH_CONNECT is a runtime permission only from API 31. Older devices go straight to
        // the next screen with no dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothConnectPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            openNextScreen()
        }
    }

    private fun logPermissionResult(permission: String, isGranted: Boolean) {
        // "android.permission.RECORD_AUDIO" with true gives "RECORD_AUDIO granted by user". A name
        // without the prefix, such as "READ_CONTACTS", is kept whole, because substringAfter
        // returns the full string when the delimiter is missing.
        val debugMessage = StringBuilder(permission.substringAfter("android.permission."))
            .append(" ")
            .append(if (isGranted) "granted" else "denied")
            .append(" by user")
            .toString()

        FileLogger.info("Intro", debugMessage)
    }

    companion object {
        /**
         * Used as the context of openNextScreen's coroutine, so the activity is started and
         * finished on the main thread.
         */
        private var coroutineScope = Dispatchers.Main
    }
}
