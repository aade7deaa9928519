package de.zalriza.android.adc.boxsearch.api

import androidx.lifecycle.r
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchBaseFragment

/**
 * Passes the window style to the host activity on its next lifecycle callback, then stops observing.
 */
fun BoxSearchBaseFragment.observeWindowStyle(
    fragmentHasWhiteBars: Boolean,
    fragmentProvidesTopBar: Boolean,
    recommendedNavBarColorId: Int
) {
    // Does nothing without a host activity or when that activity does not implement
    // WindowStyleListener.
    val hostActivity = w() ?: return
    if (hostActivity !is WindowStyleListener) return

    hostActivity.a().a(object : androidx.lifecycle.e_2 {
        override fun h(owner: r) {
            super.h(owner)

            // The observer removes itself before applying the style, so the style is applied only
            // once.
            hostActivity.a().d(this)

            hostActivity.applyWindowStyle(
                fragmentHasWhiteBars,
                fragmentProvidesTopBar,
                recommendedNavBarColorId
            )
        }
    })
}
