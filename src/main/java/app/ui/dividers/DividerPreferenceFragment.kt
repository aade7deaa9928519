package app.ui.dividers

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat

/**
 * A preference fragment whose list draws its separators with [SeparatorItemDecoration].
 */
abstract class DividerPreferenceFragment : PreferenceFragmentCompat() {
    /**
     * Each newly created view gets its own decoration instance, built after the superclass has set
     * up the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDivider(null)

        // Add the separator to the list view
        val separatorItemDecoration = SeparatorItemDecoration()
        listView.addItemDecoration(separatorItemDecoration)
    }
}
