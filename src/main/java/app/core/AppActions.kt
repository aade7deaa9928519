/*
 * Starts the settings page as a new activity from the caller; the package extra names the caller's
 * own package, so the page shown is always this app's.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * The action that the confirm dialogs of ui.dialogs run on their positive button: it opens the
 * system's notification settings of this app, where the user can allow the notifications that the
 * app could not ask for.
 */
object AppActions {
    fun perform(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        )
    }
}
