/*
 * Checks that a hosting activity implements OnSearchContactsListener, and otherwise throws
 * IllegalArgumentException with the message built lazily.
 */
@file:JvmName("OnSearchContactsListenerKt")

package de.zalriza.android.fritzapp.contacts.search

import androidx.fragment.app.FragmentActivity

fun requireOnSearchContactsListener(
    activity: FragmentActivity,
    lazyMessage: () -> Any = {
        "Hosting activity must implement OnSearchContactsListener interface."
    }
) {
    // The message lambda runs only when the check fails.
    require(activity is OnSearchContactsListener, lazyMessage)
}
