/*
 * Adds an integer title state and a context-based title formatter to a toggle view model.
 */
package app.ui.toggle

import android.content.Context
import androidx.lifecycle.MutableLiveData

abstract class TitledToggleViewModel : ToggleViewModel() {

    val titleState: MutableLiveData<Int> = MutableLiveData()

    abstract fun formatTitle(context: Context): String
}
