package de.zalriza.android.fritzapp.boxsearch

import android.content.Context
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.box.BoxInfo
import app.box.model.Credentials
import app.model.FritzProductType
import auth.error.LoginError
import de.zalriza.android.core.boxconnection.StandInBox
import de.zalriza.android.core.boxconnection.EfaCache
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.efa.api.models.Fingerprint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.cancel
import java.security.KeyPairGenerator

/**
 * Finding the router and logging in to it from the box search screen, against the stand-in router
 * on this machine (the known hosts point at it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoxSearchActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val standIn = StandInBox(context)

    @Before
    fun setUp() {
        // Points the search at this machine before any activity starts searching.
        standIn.searchHere()
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        // the client cache, as Application.onCreate sets it up (through the connection manager,
        // whose observers other tests own)
        EfaCache.initialize(context)
        // The router starts last, after the database and the cache are ready.
        standIn.startRouter()
    }

    /**
     * Every activity that a test starts, so that tearDown can cancel its work.
     */
    private val started = mutableListOf<BoxSearchActivity>()

    private fun start() = Robolectric.buildActivity(BoxSearchActivity::class.java).setup().get().also { started += it }

    @After
    fun tearDown() {
        // the activities go away with their work (a saved box waits for the connection, which
        // this test's plain application doesn't run)
        started.forEach { it.lifecycleScope.cancel() }
        // Closes the search that setUp pointed here.
        standIn.closeSearch()
    }

    @Test
    fun searchFindsTheRouter() {
        val activity = start()
        // Results are keyed by IP address; the router answers on loopback with its own UDN.
        val found = await { activity.augmentedBoxInfos["127.0.0.1"] }
        assertEquals(StandInBox.UDN, found.udn)
        assertEquals("127.0.0.1", found.boxInfo.ip)
    }

    @Test
    fun manualAddressFindsTheRouterAndNothingElsewhere() {
        val activity = start()
        val results = mutableListOf<BoxInfo?>()
        // The two manual searches run one after the other, so the results list keeps their order.
        activity.searchBoxByIp("127.0.0.1") { results += it }
        await { results.firstOrNull() }
        activity.searchBoxByIp("127.0.0.2") { results += it }
        // Waits until the second callback arrives; its null means that nothing answered at the
        // other address.
        await { if (results.size == 2) Unit else null }
        assertEquals("127.0.0.1", results[0]?.ip)
        assertNull(results[1])
    }

    @Test
    fun wrongPasswordFailsThenRightPasswordSavesBoxAndAppAccount() {
        val activity = start()
        val box = await { activity.augmentedBoxInfos["127.0.0.1"] }.boxInfo

        var failure: LoginError? = null
        // A success callback that throws makes any login with the wrong password fail the test.
        activity.loginToBox(box, "admin", "wrong", FritzProductType.BOX, { throw AssertionError("logged in") }, { failure = it })
        val error = await { failure }
        // The error's text is the message if the type check fails.
        assertTrue("$error", error is LoginError.IncorrectPasswordError)

        var success = false
        activity.loginToBox(box, "admin", "secret", FritzProductType.BOX, { success = true }, { throw AssertionError("login failed: $it") })
        await { success.takeIf { it } }

        // Read inside a transaction, after the success callback reported the saved box.
        val saved = BoxRepository.runInTransaction { it.settingsDao.getBoxById(StandInBox.UDN) }
        assertNotNull(saved)
        val credentials = saved!!.getCredentials(Credentials.CredentialType.APP)
        assertNotNull(credentials)
    }

    @Test
    fun otherTrustedKeyAsksForTrustAndTrustAlwaysPinsTheRoutersKey() {
        val activity = start()
        val found = await { activity.augmentedBoxInfos["127.0.0.1"] }
        // a key trusted before, which the router no longer presents
        val otherKey = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
        val otherFingerprint = Fingerprint(otherKey, Fingerprint.Type.SHA1).toString()
        // The pinned fingerprint no longer matches the router's key, so the next login must stop
        // at the certificate check.
        found.setPinnedFingerprint(otherFingerprint)

        var failure: LoginError? = null
        activity.loginToBox(found.boxInfo, "admin", "secret", FritzProductType.BOX, { throw AssertionError("logged in") }, { failure = it })
        val error = await { failure }
        assertTrue("$error", error is LoginError.SslError)
        // The fingerprint of the certificate that the router presents, as the trust dialog would
        // offer it.
        val certificate = (error as LoginError.SslError).dataHolder.certificateFingerprint
        // the dialog offers the key that the router presents
        assertNotNull(certificate.publicKeyFingerprint)
        assertTrue(certificate.publicKeyFingerprint != otherFingerprint)

        // the trust dialog's "always": the router's key is pinned with the box that the login saves
        activity.onTrustPermanently(StandInBox.UDN, certificate)
        var success = false
        activity.loginToBox(found.boxInfo, "admin", "secret", FritzProductType.BOX, { success = true }, { throw AssertionError("login failed: $it") })
        await { success.takeIf { it } }
        val saved = BoxRepository.runInTransaction { it.settingsDao.getBoxById(StandInBox.UDN) }
        // The saved box carries the router's fingerprint and not the earlier one.
        assertEquals(certificate.publicKeyFingerprint, saved?.pinnedPublicKeyFingerprint)
    }

    /**
     * Returns the first non-null value, idling the main looper and sleeping 20 ms between tries;
     * after 60 seconds it throws AssertionError.
     */
    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }
}
