/*
 * A click walks up the preference's context to its FragmentActivity, registers a result listener
 * on that activity's fragment manager, and only then shows the dialog; the dialog's result under
 * the checkbox key becomes one call on the listener.
 */
package de.zalriza.analytics.views

import analytics.dialog.AnalyticsDialogFragment
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference

/**
 * The privacy statement entry of the about screen: a click shows the analytics consent dialog, and
 * each change of its checkbox is handed to the [Listener].
 */
class PrivacyStatementPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    interface Listener {
        fun onOptIn()
        fun onOptOut()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun findActivity(): FragmentActivity? {
        var current: Context? = context
        // Unwraps ContextWrapper layers until one is a FragmentActivity; without one, the click
        // does nothing.
        while (current is ContextWrapper) {
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }

    override fun onClick() {
        val activity = findActivity() ?: return
        val fragmentManager = activity.supportFragmentManager
        // Registering on each click replaces the previous listener for this key, and tying it to
        // the activity drops it when that is destroyed.
        fragmentManager.setFragmentResultListener(AnalyticsDialogFragment.ANALYTICS_CHECKBOX_KEY, activity) { _, result ->
            if (result.getBoolean(AnalyticsDialogFragment.ANALYTICS_CHECKBOX)) listener?.onOptIn() else listener?.onOptOut()
        }
        AnalyticsDialogFragment().show(fragmentManager, TAG)
    }

    private companion object {
        const val TAG = "privacy_statement"
    }
}
