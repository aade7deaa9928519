/*
 * Matches by exact, case-sensitive comparison with localized strings loaded through the context on
 * each call, so headers must be built from the same resources in the same locale.
 */
package t9

import android.content.Context
import de.zalriza.android.fritzapp.contacts.BoxSettings

/**
 * Tells the special sections of the contacts list apart by their header title: the most called
 * contacts (primary) and the internal numbers (secondary); all other headers are letters.
 */
object SearchTextMatcher {
    fun isPrimaryMatch(sectionHeaderTitle: String, context: Context): Boolean =
        sectionHeaderTitle == context.getString(BoxSettings.mostCalledContactsHeader)

    fun isSecondaryMatch(sectionHeaderTitle: String, context: Context): Boolean =
        sectionHeaderTitle == context.getString(BoxSettings.internalNumbersTitle)
}
