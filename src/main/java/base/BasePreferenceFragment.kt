/*
 * Gives each settings fragment the separators of DividerPreferenceFragment and one shared
 * dispatcher, so subclasses launch coroutines on dispatcher instead of choosing their own.
 */
package base

import app.ui.dividers.DividerPreferenceFragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Base of the settings screens' preference fragments: their lists draw separators, and their
 * coroutines run on [dispatcher], the main thread, since they change preferences.
 */
abstract class BasePreferenceFragment : DividerPreferenceFragment() {
    protected val dispatcher: CoroutineDispatcher = Dispatchers.Main
}
