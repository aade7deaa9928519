/*
 * Runs the contacts list's view model under Robolectric against the router that StandInRouterRule
 * connects and against DeviceContactsProvider, which is registered for the contacts authority.
 * setUp builds everything in a fixed order: photo cache, permission, provider, box connection,
 * activity, and then the view model with its callback wired before refresh. Every list the view
 * model delivers replaces the items field, and contact() reads that field. The tests never block
 * on the loads themselves. waitFor polls a condition and idles the main looper on each round, so
 * posted LiveData updates reach items between checks.
 */
package de.zalriza.android.fritzapp.contacts

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.ContactsContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.client.EfaClient
import app.core.NumberBlocker
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.core.boxconnection.StandInRouterRule
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.database.repositories.DeviceRepository
import de.zalriza.android.fritzapp.contacts.search.ItemCountListener
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemsViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel
import database.AppDatabase
import factory.ItemsViewModelFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The contacts list against the stand-in router and the device's contacts provider: the router's
 * phone book and the device contacts in one sectioned list, searched; numbers blocked and unblocked
 * on the router's call barring list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsTest {

    @get:Rule
    val standIn = StandInRouterRule()
    private val router get() = standIn.router

    /**
     * Fetched when the test object is built, before setUp runs, so the field initialisers below
     * can already use it.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var client: EfaClient
    private lateinit var activity: FragmentActivity
    /**
     * Starts empty, so contact() returns null until the view model's first delivery; each delivery
     * swaps in a whole new list rather than adding to it.
     */
    private var items: List<ItemViewModel> = emptyList()

    /**
     * Every method does nothing and hasConsent answers false, so a certificate dialog handed to
     * these callbacks is dropped and consent is never given; the same object goes to the view
     * model and to BlockedNumbersLiveData.
     */
    private val consentCallbacks = object : CertificateConsentCallbacks {
        override fun showConsentDialog(dialog: SslCertificateDialogFragment) {}
        override fun onDataChanged(value: BoxDataType?) {}
        override fun hasConsent() = false
        override fun onTrustTemporarily(boxId: String, certificateFingerprint: app.box.CertificateFingerprint) {}
        override fun onTrustPermanently(boxId: String, certificateFingerprint: app.box.CertificateFingerprint) {}
    }

    @Before
    fun setUp() {
        // Initialised first, because the router's contact pictures are written into this cache
        // during the refresh that setUp starts.
        ContactPhotoCache.initialise(context)
        // Granted through the Robolectric shadow, so a runtime check for READ_CONTACTS passes
        // before the provider is queried.
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        // From here on, content queries to ContactsContract.AUTHORITY are answered by the fixed
        // rows of DeviceContactsProvider.
        Robolectric.setupContentProvider(DeviceContactsProvider::class.java, ContactsContract.AUTHORITY)
        // The returned client is kept because the second test reads the router's phone book
        // through client.soapClient.
        client = standIn.connectBox(context)
        // setup() takes the activity through create, start and resume; it then owns the view model
        // store and supplies the fragment manager for NumberBlocker.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // the contacts screen's view model, made as the screen makes it, delivering its list here
        val viewModel = ViewModelProvider(activity, ItemsViewModelFactory(DeviceRepository(AppDatabase(context)), context))[ItemsViewModel::class.java]
        // runBlocking returns only when the suspending call has finished, so the callback that
        // stores each list is in place before refresh is asked; the last lambda does nothing.
        runBlocking { viewModel.convertLiveDataContactsToShowableListItems(activity, consentCallbacks, { items = it }, {}) }
        viewModel.refresh()
    }

    @After
    fun tearDown() {
        // @After runs even when the test failed, so the Realm database is closed before the next
        // test in any case.
        closeRealmDatabase()
    }

    /**
     * Checks every 20 ms for up to 20 s; a condition that already holds returns at once, without
     * idling the looper. On timeout, check throws an IllegalStateException naming what was
     * awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Section headers drop out through filterIsInstance; the title must match exactly, and the
     * result is the first such contact or null.
     */
    private fun contact(title: String) = items.filterIsInstance<ContactViewModel>().firstOrNull { it.title == title }

    @Test
    fun routerAndDeviceContactsAreMergedAndSearched() {
        // Waits for one router contact and for the device contact together, because the two reach
        // the list separately.
        waitFor("router and device contacts") { contact("Erika Muster") != null && contact("Ute Bergmann") != null }
        // Each contact here starts with a different letter, so one single-letter header sits
        // before each of the 6 contacts, giving 12 titles in alphabetical order.
        assertEquals(
            listOf("E", "Erika Muster", "H", "Hanna Schulz", "J", "Jonas Wolf", "L", "Lotte Marquardt", "M", "Max Beispiel", "U", "Ute Bergmann"),
            items.map { it.title }
        )
        // Numbers from the router's phone book are held in routerNumbers, in this order.
        assertEquals(listOf("01701234567", "030987654"), contact("Erika Muster")!!.routerNumbers.map { it.content })
        // The device contact's number is the one in DeviceContactsProvider's phone row, and it is
        // held in phoneNumbers rather than routerNumbers.
        assertEquals(listOf("0301112222"), contact("Ute Bergmann")!!.phoneNumbers.map { it.content })
        // the router's picture of a contact lands in the photo cache
        waitFor("contact photo") { contact("Erika Muster")!!.imagePath.isNotEmpty() }
        // length() is 0 for a missing file, so this proves a non-empty file exists at the cached
        // path.
        assertTrue(File(contact("Erika Muster")!!.imagePath).length() > 0)

        // All callbacks are no-ops, because only the adapter's filter is exercised.
        val adapter = ContactListAdapter(context, { _, _ -> }, { _, _ -> }, { _, _ -> false }, {}, {})
        adapter.setItems(items)
        var found: Boolean? = null
        // The filter reports through the listener, and found stays null until it has run.
        adapter.filter.filter("er", object : ItemCountListener {
            override fun onComputedItemsEmpty() { found = false }
            override fun onComputedItemsNotEmpty() { found = true }
        })
        // Only two of the six names contain "er"; each keeps its section header, so 2 + 2 = 4 rows
        // remain.
        waitFor("search result") { found == true && adapter.currentList.size == 4 }
        assertEquals(listOf("E", "Erika Muster", "U", "Ute Bergmann"), adapter.currentList.map { it.title })
        assertTrue(adapter.currentList[0] is SectionHeaderViewModel)
        // A matched contact carries an emphasised display name for the search hit.
        assertNotNull((adapter.currentList[1] as ContactViewModel).emphasizedDisplayName)
    }

    @Test
    fun blockingANumberReachesTheRoutersCallBarringList() {
        // the call barring list as fetched from the router and stored (the fetch then has finished)
        waitFor("blocked numbers") {
            // === compares identity, so this holds only when the DAO returns the very object that
            // the LiveData holds.
            contact("Max Beispiel") != null && BlockedNumbersLiveData.isPhonebookCached && BlockedNumbersLiveData.value != null &&
                BlockedNumbersLiveData.value === BoxRepository.runInTransaction { it.notificationDao.findBlockedBook("uuid:box") }
        }
        // Before any change, the contact still has a router number that is not blocked.
        assertFalse(contact("Max Beispiel")!!.isAllRouterNumbersBlocked())

        NumberBlocker.blockNumber(activity.supportFragmentManager, "0891234567", "test")
        // Checked without waiting: the router's phone book must already hold the number once
        // blockNumber has returned.
        assertTrue(client.soapClient.phonebook.contacts.any { c -> c.numbers.any { it.dialNumber == "0891234567" } })
        BlockedNumbersLiveData.setConsentCallbacks(consentCallbacks)
        // ?. keeps polling while the contact is missing from a list being rebuilt, since null
        // never equals true.
        waitFor("blocked number shown") { contact("Max Beispiel")?.isAllRouterNumbersBlocked() == true }

        NumberBlocker.unblockNumber(activity.supportFragmentManager, "0891234567", "test")
        // The number must be gone from the router's phone book as soon as unblockNumber returns.
        assertFalse(client.soapClient.phonebook.contacts.any { c -> c.numbers.any { it.dialNumber == "0891234567" } })
        BlockedNumbersLiveData.setConsentCallbacks(consentCallbacks)
        waitFor("unblocked number shown") { contact("Max Beispiel")?.isAllRouterNumbersBlocked() == false }
    }
}
