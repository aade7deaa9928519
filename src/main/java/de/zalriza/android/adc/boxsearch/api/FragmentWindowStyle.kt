/*
 * Hands a fragment's window style to its host activity through a one-shot lifecycle observer.
 * Nothing happens if the fragment is detached or the host does not implement WindowStyleListener.
 */
package de.zalriza.android.adc.boxsearch.api

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchBaseFragment

/**
 * Passes the window style to the host activity on its next lifecycle callback, then stops observing.
 */
fun BoxSearchBaseFragment.observeWindowStyle(
    fragmentHasWhiteBars: Boolean,
    fragmentProvidesTopBar: Boolean,
    recommendedNavBarColorId: Int
) {
    val hostActivity = activity ?: return
    if (hostActivity !is WindowStyleListener) return

    // Lifecycle replays missed events to a new observer, so if the activity is already created,
    // onCreate runs at once.
    hostActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)

            // The observer removes itself first, so each call applies the style at most once.
            hostActivity.lifecycle.removeObserver(this)

            hostActivity.applyWindowStyle(
                fragmentHasWhiteBars,
                fragmentProvidesTopBar,
                recommendedNavBarColorId
            )
        }
    })
}
