/*
 * Shows an alert dialog that lets the user switch analytics tracking on or off, next to an
 * explanatory page loaded from the app's assets into a WebView. onCreateDialog builds the dialog
 * around createContentView. That method seeds the checkbox from the service's opt-out state, wires
 * its listener, applies the night-mode setting to the WebView and then loads the page. Each
 * checkbox change calls the analytics service and publishes the new state as a fragment result.
 * The close button publishes a separate result and dismisses. The webView field is assigned in
 * createContentView and destroyed in onDestroyView.
 */
package analytics.dialog

import analytics.AnalyticsManager
import analyticsui.R
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

internal class AnalyticsDialogFragment : DialogFragment() {
    private lateinit var webView: WebView

    private fun createCheckedChangeListener(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            when (isChecked) {
                true -> {
                    // Opting in needs a Context, so while the fragment is detached the service
                    // call is skipped, but the result below is still published.
                    context?.let {
                        AnalyticsManager.getService().optIn(it)
                    }

                    // Listeners registered for ANALYTICS_CHECKBOX_KEY receive the new checked
                    // state under ANALYTICS_CHECKBOX.
                    setFragmentResult(
                        ANALYTICS_CHECKBOX_KEY,
                        bundleOf(ANALYTICS_CHECKBOX to true)
                    )
                }
                else -> {
                    AnalyticsManager.getService().optOut()
                    setFragmentResult(
                        ANALYTICS_CHECKBOX_KEY,
                        bundleOf(ANALYTICS_CHECKBOX to false)
                    )
                }
            }
        }
    }

    // Returns null when the night mode of the configuration is undefined
    private fun isDarkModeEnabled(context: Context?): Boolean? {
        // Masking with UI_MODE_NIGHT_MASK keeps only the night-mode bits of uiMode; a null context
        // yields null, which falls into the else branch.
        val currentNightMode =
            context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        return when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            else -> null
        }
    }

    private fun applyDarkMode(webView: WebView) {
        // An undefined night mode (null) is treated as not dark.
        val isDarkModeEnabled = isDarkModeEnabled(context) == true
        when {
            // Algorithmic darkening is preferred; force-dark is used only when it is unsupported,
            // and if neither feature exists the settings are left as they are.
            WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING) -> {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                    webView.settings,
                    isDarkModeEnabled
                )
            }
            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) -> {
                if (isDarkModeEnabled) {
                    WebSettingsCompat.setForceDark(
                        webView.settings,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                } else {
                    WebSettingsCompat.setForceDark(
                        webView.settings,
                        WebSettingsCompat.FORCE_DARK_OFF
                    )
                }
            }
        }
    }

    /**
     * The parameters are unused; the signature matches DialogInterface.OnClickListener so the
     * method can be passed as a reference to setPositiveButton.
     */
    private fun onAnalyticsDialogClosed(dialog: DialogInterface, which: Int) {
        setFragmentResult(
            ANALYTICS_DIALOG_CLOSED_KEY,
            bundleOf(ANALYTICS_DIALOG_CLOSED to true)
        )
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.analytics_title)
        builder.setPositiveButton(
            R.string.analytics_close,
            this::onAnalyticsDialogClosed
        )
        builder.setView(createContentView())
        return builder.create()
    }

    private fun createContentView(): View {
        val view = View.inflate(context, R.layout.analytics_dialog, null)
        val checkbox = view.findViewById<CheckBox>(R.id.analytics_checkbox)
        // Checked means tracking is not opted out.
        checkbox.isChecked = !AnalyticsManager.getService().isTrackingOptedOut()
        // The listener is attached after the initial state is set, so seeding the checkbox
        // triggers no optIn, optOut or result.
        checkbox.setOnCheckedChangeListener(createCheckedChangeListener())
        webView = view.findViewById(R.id.analytics_webview)
        // Night mode is applied before loadUrl so the page is drawn with the chosen setting.
        applyDarkMode(webView)
        webView.loadUrl("file:///android_asset/" + view.context?.getString(R.string.analytics_url))
        return view
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the base teardown to release its resources together with
        // the view.
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * The checkbox keys are public so callers can listen for and read the result; the closed keys
     * are private.
     */
    companion object {
        const val ANALYTICS_CHECKBOX = "analyticsCheckBox"
        const val ANALYTICS_CHECKBOX_KEY = "analyticsCheckBoxRequestKey"
        private const val ANALYTICS_DIALOG_CLOSED = "analyticsDialogClosed"
        private const val ANALYTICS_DIALOG_CLOSED_KEY = "analyticsDialogClosedRequestKey"
    }
}
