package base

import androidx.preference.PreferenceFragmentCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Base of the settings screens' preference fragments: their coroutines run on [dispatcher], the
 * main thread, since they change preferences.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    protected val dispatcher: CoroutineDispatcher = Dispatchers.Main
}
