package app.client

import app.core.CoreEngine
import de.zalriza.android.core.boxconnection.StandInRouterRule
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.efa.api.exceptions.HttpException
import de.zalriza.efa.api.exceptions.SoapException
import de.zalriza.efa.api.exceptions.SslCertificateException
import de.zalriza.efa.api.models.Fingerprint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import util.ExceptionCauseFinder

/**
 * The client's call families against the stand-in router: security port, user list, digest
 * login, call list, phone books and a SOAP fault.
 */
class EfaClientTest {

    @get:Rule
    val standIn = StandInRouterRule()
    /**
     * A getter rather than a stored value, so it reads standIn.router at use time, inside the
     * running test.
     */
    private val router get() = standIn.router

    private fun client(credentials: DigestCredentials? = null, pinningStore: TrustedFingerprintStore? = null): EfaClient {
        // Connects to the router's TLS port on the loopback address; without credentials, only
        // calls that need no login can succeed.
        val client = EfaClient.Builder("127.0.0.1", router.tlsPort).apply {
            credentials?.let { auth(it) }
            // The store is registered as listener; the pinning test later reads pinnedFingerprint
            // from it.
            pinningStore?.let { listener(it) }
        }.build()
        // The description cache initializes on the client's executor; calls wait until it has.
        CoreEngine.defaultExecutor.submit {}.get()
        return client
    }

    @Test
    fun securityPortComesFromTheDescriptionPort() {
        assertEquals(router.tlsPort, client().boxClient.securityPort)
    }

    @Test
    fun aClosedClientLeavesTheSharedExecutorToTheNextOne() {
        // Closing this client must leave the shared executor running, because the second client
        // below still loads its description on it.
        client().close()
        assertEquals(router.tlsPort, client().boxClient.securityPort)
    }

    @Test
    fun userListNeedsNoLoginAndMarksTheLastUser() {
        // Called without credentials, so the user list must be readable anonymously.
        val users = client().boxClient.userList.userNames
        assertEquals(listOf("admin", "guest"), users.map { it.name })
        // Only admin, the first entry, is flagged as the last user.
        assertEquals(listOf(true, false), users.map { it.lastUser })
    }

    @Test
    fun digestLoginWithRightAndWrongPassword() {
        // Any non-empty local time shows that the digest login passed.
        assertTrue(client(DigestCredentials("admin", "secret")).boxClient.timeInfo.currentLocalTime.isNotEmpty())
        try {
            client(DigestCredentials("admin", "wrong")).boxClient.timeInfo
            fail("wrong password accepted")
        } catch (e: HttpException) {
            // A wrong password surfaces as an HttpException with status 401, not as a SOAP fault.
            assertEquals(401, e.statusCode)
        }
    }

    @Test
    fun selfSignedCertificateIsTrustedOnceItsKeyIsPinned() {
        // The first call uses a store with no pinned key, so the self-signed certificate is
        // refused; the error is kept instead of failing the test.
        val error = try {
            client(DigestCredentials("admin", "secret"), TrustedFingerprintStore()).boxClient.timeInfo
            null
        } catch (e: Exception) {
            e
        }
        // The certificate error may be wrapped, so the cause chain is searched. If none is found,
        // the !! below fails the test.
        val certificateError = ExceptionCauseFinder.findCause(error, SslCertificateException::class.java)
        // The SHA-1 public key fingerprint of the refused certificate seeds the second store.
        val publicKey = certificateError!!.getFingerprints(Fingerprint.Type.SHA1).publicKeyFingerprint
        val store = TrustedFingerprintStore(publicKey)
        assertTrue(client(DigestCredentials("admin", "secret"), store).boxClient.timeInfo.currentLocalTime.isNotEmpty())
        // After the call succeeds, the store reports a pinned fingerprint of the SHA-1 type it was
        // seeded with.
        assertEquals(Fingerprint.Type.SHA1, store.pinnedFingerprint?.type)
    }

    @Test
    fun callListIsLoadedFromTheUrlTheBoxNames() {
        val calls = client(DigestCredentials("admin", "secret")).soapClient.callList.calls
        // The order follows the router's list; the last call has no name and is mapped to the
        // empty string for comparison.
        assertEquals(listOf("Paula Probe", "Erika Muster", "Max Beispiel", "Kanzlei Lang", ""), calls.map { it.name ?: "" })
    }

    @Test
    fun phoneBooksAndCallBarring() {
        val telephony = client(DigestCredentials("admin", "secret")).soapClient
        // Ids come back as Longs: book 0 and book 1.
        assertEquals(listOf(0L, 1L), telephony.phonebookIds)
        // each book by its name, keyed by its extra id
        assertEquals(listOf("Telefonbuch" to "0", "Kollegen" to "1"), telephony.phonebookIds.map { telephony.getPhonebookInfo(it).let { i -> i.name to i.key } })
        val book = telephony.getPhonebook(0)
        assertEquals(listOf("Erika Muster", "Max Beispiel", "Hanna Schulz", "Jonas Wolf", "Lotte Marquardt"), book.contacts.map { it.realName })
        // Blocking reports true on the first call and false when the number is already blocked.
        assertTrue(telephony.blockNumber("0301112222"))
        assertFalse(telephony.blockNumber("0301112222"))
        // The barred number is found among the contacts of the phonebook property, and unblocking
        // removes it from there again.
        assertTrue(telephony.phonebook.contacts.any { c -> c.numbers.any { it.dialNumber == "0301112222" } })
        assertTrue(telephony.unblockNumber("0301112222"))
        assertFalse(telephony.phonebook.contacts.any { c -> c.numbers.any { it.dialNumber == "0301112222" } })
    }

    @Test
    fun unknownPhoneBookIsASoapFault() {
        try {
            client(DigestCredentials("admin", "secret")).soapClient.getPhonebook(7)
            fail("unknown phone book accepted")
        } catch (e: SoapException) {
            // The unknown id 7 comes back as a SOAP fault whose code is the string 713.
            assertEquals("713", e.soapErrorCode)
        }
    }
}
