package app.ui.toggle

import android.content.Context
import androidx.lifecycle.C_2

/**
 * Adds a title resource id to the toggle state.
 */
abstract class TitledToggleViewModel : ToggleViewModel() {

    val titleState: C_2<Int> = C_2()

    abstract fun formatTitle(context: Context): String
}
