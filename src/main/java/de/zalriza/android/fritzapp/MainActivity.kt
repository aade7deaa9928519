/*
 * Hosts the main tabs in a navigation host wired to the bottom navigation, and serves as host for
 * certificate consent. On create it can open the dialpad with a number from the intent. Whenever
 * the connection reaches telephony, it starts the SIP delay setup for the fetched box. If loading
 * hits an untrusted certificate, the consent dialog is shown here and the requesting data is
 * recorded. Once the user trusts the certificate, that data goes to the shown tab's fragments to
 * be reloaded.
 */
package de.zalriza.android.fritzapp

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.box.CertificateFingerprint
import app.core.SslTrustHelper
import app.ui.binding.MainBinding
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.SourceTagListener
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.fritzapp.contacts.search.OnSearchContactsListener
import de.zalriza.android.fritzapp.settings.fragments.BoxConnectionPreferenceFragment
import de.zalriza.android.fritzapp.telephony.setup.SipDelayCoordinator
import de.zalriza.android.fritzapp.telephony.setup.TelephonySetupActivity
import de.zalriza.android.fritzapp.utils.BottomNavigationHelper
import kotlinx.coroutines.launch
import preferences.CallMessages

/**
 * The main screen: the tabs calls, contacts, dialpad and settings in a navigation host, switched by
 * the bottom navigation.
 */
class MainActivity : BaseActivity(tag), OnSearchContactsListener, CertificateConsentCallbacks {

    companion object {
        const val tag = "MainActivity"
        private const val CONSENT_DIALOG_TAG = "ssl_certificate_consent"
    }

    private lateinit var binding: MainBinding

    /** The data whose loading asked for the certificate consent on display; reloaded once trusted. */
    private var consentSource: BoxDataType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The layout must hold a NavHostFragment under nav_host_fragment; anything else makes this
        // cast throw.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        BottomNavigationHelper.setupBottomNavigation(binding.bottomNavigation, navController)
        // Back presses go through the helper, which coordinates the nav controller with the
        // selected tab.
        BottomNavigationHelper.addBackPressedCallback(this, navController, binding.bottomNavigation)

        // a number to dial (tel: intent) opens the dialpad with it
        intent.getStringExtra("EXTRA_DIAL_NUMBER")?.takeIf { savedInstanceState == null }?.let {
            // Only happens on first creation, so recreating the activity does not navigate to the
            // dialpad again.
            navController.navigate(R.id.navigation_dialpad, bundleOf(getString(CallMessages.DIALPAD_INPUT_KEY) to it))
            // Marks the dialpad tab so the bottom navigation matches the destination just opened.
            binding.bottomNavigation.menu.findItem(R.id.navigation_dialpad).isChecked = true
        }

        // the box's SIP call delay is checked once its telephony is connected (the check guards
        // against repeats)
        BoxConnectionManager.boxConnectionState.observe(this) { state ->
            if (state is BoxTelephony) lifecycleScope.launch { state.fetchBox()?.let { SipDelayCoordinator.startSetup(this@MainActivity, it) } }
        }
    }

    /**
     * Sets up a box again: the start screen searches for it.
     */
    fun openSetup() {
        StartActivity.launch(this, true)
    }

    /**
     * The connection banner's action for a box whose telephony is not set up: the telephony setup,
     * asking for the microphone first when [requestPermission].
     */
    fun showConnectionState(state: BoxConnectionState2, showSetup: Boolean, requestPermission: Boolean) {
        // The state argument is not read. Without showSetup, nothing happens.
        if (showSetup) {
            TelephonySetupActivity.start(this, requestPermission)
        }
    }

    override fun onSearchInitiated() {
        // Hides the bottom navigation while a contact search is open. onSearchAborted shows it
        // again.
        binding.bottomNavigation.visibility = View.GONE
    }

    override fun onSearchAborted() {
        binding.bottomNavigation.visibility = View.VISIBLE
    }

    override fun showConsentDialog(dialog: SslCertificateDialogFragment) {
        // Shown under a fixed tag so hasConsent can find it.
        dialog.show(supportFragmentManager, CONSENT_DIALOG_TAG)
    }

    /**
     * True while a consent dialog is in the fragment manager.
     */
    override fun hasConsent(): Boolean = supportFragmentManager.findFragmentByTag(CONSENT_DIALOG_TAG) != null

    override fun onDataChanged(value: BoxDataType?) {
        // Records the latest data that needs consent. A null clears it.
        consentSource = value
    }

    override fun onTrustTemporarily(boxId: String, certificateFingerprint: CertificateFingerprint) {
        // Trusts the certificate for this run only; reloading then works as for permanent trust.
        SslTrustHelper.trustCertificateTemporarily(certificateFingerprint)
        reloadConsentSource()
    }

    override fun onTrustPermanently(boxId: String, certificateFingerprint: CertificateFingerprint) {
        // Stores the trust under the box id.
        SslTrustHelper.trustCertificate(boxId, certificateFingerprint)
        reloadConsentSource()
    }

    private fun reloadConsentSource() {
        // Reads and clears the source in one step, so a second trust callback reloads nothing.
        // Returns right away if no source is recorded.
        val source = consentSource?.also { consentSource = null } ?: return
        // Only fragments in the nav host's child manager, which hold the tab on display, are told
        // about the source. Other fragments miss it.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments
            ?.forEach { (it as? SourceTagListener)?.onSourceTag(source); (it as? BoxConnectionPreferenceFragment)?.onSourceTagChanged(source) }
    }
}
