/*
 * Holds the layout of a compose-drawn preference row and the LinkPreference attribute set with its
 * indices.
 */
package resources

import de.zalriza.android.fritzapp.R

/** Resources of the compose-drawn preferences (adc/preferences/screen). */
object DefaultResources {
    val layoutResId = R.layout.preference_compose
}

/**
 * attrs is the array passed to obtainStyledAttributes; the other vals are indices into the
 * returned TypedArray, so url reads the LinkPreference_url entry.
 */
object LinkPreferenceStyleable {
    val attrs: IntArray = R.styleable.LinkPreference
    val url = R.styleable.LinkPreference_url
    val allowExternalApps = R.styleable.LinkPreference_allowExternalApps
    val icon = R.styleable.LinkPreference_icon
    val iconColor = R.styleable.LinkPreference_iconColor
    val emphasized = R.styleable.LinkPreference_emphasized
    val subtitle = R.styleable.LinkPreference_subtitle
}
