/*
 * Looks the views up eagerly in the constructor, then waits until both a view model and a
 * lifecycle owner are set: each setter calls observe, which returns early until the second one
 * arrives. From then on every errorScenario value picks a title and message pair by network type.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import boxsearch.BoxSearchEventViewModel
import boxsearch.BoxSearchEventViewModel.NetworkType
import de.zalriza.android.fritzapp.R

/**
 * Binding of the box search error screen (layout box_search_error_fragment): it shows the title
 * and message of the view model's current error while [lifecycleOwner] is active, and hands the
 * buttons' clicks to the view model.
 */
class BoxSearchErrorBinding private constructor(private val rootView: CoordinatorLayout) : ViewBinding {

    /**
     * The coordinator is the root itself, exposed under the layout's own name.
     */
    val boxSearchErrorCoordinator: CoordinatorLayout = rootView
    val boxSearchErrorTitle: TextView = rootView.findViewById(R.id.box_search_error_title)
    val boxSearchErrorMessage: TextView = rootView.findViewById(R.id.box_search_error_message)
    val boxSearchErrorButton: Button = rootView.findViewById(R.id.box_search_error_button)
    val boxSearchErrorIpButton: Button = rootView.findViewById(R.id.box_search_error_ip_button)
    val boxSearchErrorOnboardingButton: Button = rootView.findViewById(R.id.box_search_error_onboarding_button)

    var viewModel: BoxSearchEventViewModel? = null
        set(value) {
            field = value
            // The listeners capture the new model, so a later assignment replaces them, and
            // assigning null leaves buttons that do nothing.
            boxSearchErrorButton.setOnClickListener { value?.onErrorButtonClicked() }
            boxSearchErrorIpButton.setOnClickListener { value?.onIpInputClicked() }
            boxSearchErrorOnboardingButton.setOnClickListener { value?.onOnboardingClicked() }
            observe()
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observe()
        }

    private fun observe() {
        val owner = lifecycleOwner ?: return
        val model = viewModel ?: return
        // LiveData delivers values only while owner is at least started and drops the observer
        // when owner is destroyed.
        model.errorScenario.observe(owner) { scenario ->
            val (title, message) = when (scenario?.networkType) {
                // Only these three types have texts of their own; a null scenario or any other
                // type falls through to the no-box title and message.
                NetworkType.NO_WLAN -> R.string.box_search_error_no_wifi_title to R.string.box_search_error_no_wifi_message
                NetworkType.CONNECTION_INTERRUPTED -> R.string.box_search_error_connection_title to R.string.box_search_error_connection_message
                NetworkType.CONNECTION_LIMITED -> R.string.box_search_error_limited_title to R.string.box_search_error_limited_message
                else -> R.string.box_search_error_no_box_title to R.string.box_search_error_no_box_message
            }
            boxSearchErrorTitle.setText(title)
            boxSearchErrorMessage.setText(message)
        }
    }

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BoxSearchErrorBinding {
            // The view is inflated without attaching, so parent only supplies layout params; a
            // null parent with attachToParent true adds nothing.
            val root = inflater.inflate(R.layout.box_search_error_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            // The cast requires the layout's root to be a CoordinatorLayout, or it throws
            // ClassCastException.
            return BoxSearchErrorBinding(root as CoordinatorLayout)
        }
    }
}
