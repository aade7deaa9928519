/*
 * Drives the About settings screen. onCreate inflates the about preferences, registers this
 * fragment as click listener on the homepage, version and licenses entries, and wires the
 * privacy-statement preference to the analytics service's opt-in and opt-out. onPreferenceClick
 * then matches the clicked key against the same string resources to open the homepage in a viewer,
 * show a changelog dialog or navigate to the licenses destination.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import analytics.AnalyticsManager
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import changelog.ChangelogDialogBuilder
import de.zalriza.analytics.views.PrivacyStatementPreference
import de.zalriza.android.fritzapp.R

class AboutFragment : BoxConnectionPreferenceFragment(),
    Preference.OnPreferenceClickListener {
    
    private fun setClickListener(keyId: Int) {
        val screen = preferenceScreen
        // The ?. skips a key that is absent from the inflated XML, so that entry never reaches
        // onPreferenceClick.
        screen.findPreferenceByKey(keyId)?.onPreferenceClickListener = this
    }
    
    private fun setupPrivacyStatement() {
        val screen = preferenceScreen
        // Requires preferences_about to hold this key as a PrivacyStatementPreference; otherwise
        // the cast throws.
        val preference = screen.findPreferenceByKey(R.string.pref_disclaimer_button) as PrivacyStatementPreference
        preference.setListener(
            object : PrivacyStatementPreference.Listener {
                override fun onOptIn() {
                    // requireContext throws if the fragment is detached when the user opts in.
                    AnalyticsManager.getService().optIn(requireContext())
                }

                override fun onOptOut() {
                    AnalyticsManager.getService().optOut()
                }
            }
        )
    }
    
    private fun openUrl() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(getString(R.string.homepage_url))
        startActivity(intent)
    }
    
    private fun openLicenses() {
        findNavController()
            .navigate(R.id.licensesFragment)
    }
    
    private fun showVersionDialog() {
        val builder = ChangelogDialogBuilder(requireContext(), R.xml.version_dialog)
        builder.showVersion("2.13.3")
        builder.create()
            .show()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Must run before the listener setup, because findPreferenceByKey only finds entries
        // already on preferenceScreen.
        addPreferencesFromResource(R.xml.preferences_about)
        setClickListener(R.string.pref_about_key_homepage)
        setClickListener(R.string.pref_about_key_version)
        setClickListener(R.string.pref_about_key_licenses)
        
        setupPrivacyStatement()
    }
    
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Keys are compared as resolved strings, so an entry matches only if its XML key equals
        // the resource text. Returning true marks the click as handled; false leaves default
        // handling.
        when (preference.key) {
            getString(R.string.pref_about_key_homepage) -> {
                openUrl()
                return true
            }
            getString(R.string.pref_about_key_version) -> {
                showVersionDialog()
                return true
            }
            getString(R.string.pref_about_key_licenses) -> {
                openLicenses()
                return true
            }
            else -> {
                return false
            }
        }
    }
}
