/*
 * Checks that CryptoMessageDecryptor.decryptFcm returns the payload of a message built by
 * StandInRelay.seal only when the authenticated data, the tag and the secret all match, and which
 * exception each failure raises. One sealed map is built per test instance, and the tests derive
 * broken variants from it by replacing or removing single keys. Construction alone already rejects
 * an unsupported algorithm name and an empty secret. A hand-built CBC message covers the second
 * algorithm's tag check.
 */
package crypto

import android.app.Application
import de.zalriza.android.security.exceptions.CryptographicException
import de.zalriza.android.security.exceptions.MessageAuthenticationCodeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.relay.StandInRelay
import java.security.NoSuchAlgorithmException
import java.util.Base64

/** The decrypt error paths that a push message can take. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CryptoMessageDecryptorTest {
    private val base64 = Base64.getUrlEncoder().withoutPadding()
    private val sealed = StandInRelay.seal(SECRET, "{\"s\":\"box\",\"e\":47}", "{\"content\":{}}")

    @Test
    fun gcmMessageDecryptsOnlyUnchangedAndWithItsKey() {
        assertEquals("{\"content\":{}}", CryptoMessageDecryptor("A256GCM", SECRET).decryptFcm(sealed))

        // Map plus with an existing key replaces only the aad entry, so ciphertext, IV and tag
        // stay exactly as sealed and the changed header alone must make authentication fail.
        val changedAad = sealed + ("aad" to base64.encodeToString("{\"s\":\"other\",\"e\":47}".toByteArray()))
        assertThrows(MessageAuthenticationCodeException::class.java) {
            CryptoMessageDecryptor("A256GCM", SECRET).decryptFcm(changedAad)
        }
        assertThrows(MessageAuthenticationCodeException::class.java) {
            CryptoMessageDecryptor("A256GCM", "another secret").decryptFcm(sealed)
        }
    }

    @Test
    fun messageWithoutTagIsRejectedBeforeDecrypting() {
        // Removing the tag key leaves a message whose tag cannot be checked at all.
        val error = assertThrows(CryptographicException::class.java) {
            CryptoMessageDecryptor("A256GCM", SECRET).decryptFcm(sealed - "tag")
        }
        // The failure must be the general CryptographicException and not its authentication
        // subtype, which keeps a malformed message apart from a tampered one.
        assertTrue(error !is MessageAuthenticationCodeException)
    }

    @Test
    fun unknownAlgorithmAndEmptySecretFailAtConstruction() {
        val error = assertThrows(CryptographicException::class.java) { CryptoMessageDecryptor("A128GCM", SECRET) }
        // The unsupported name is reported wrapped, with the NoSuchAlgorithmException kept as its
        // cause.
        assertTrue(error.cause is NoSuchAlgorithmException)
        assertThrows(IllegalArgumentException::class.java) { CryptoMessageDecryptor("A256GCM", "") }
    }

    @Test
    fun cbcMessageWithWrongTagFailsAuthenticationBeforeDecrypting() {
        // A 16-byte IV, two 16-byte ciphertext blocks and a 16-byte tag that was never computed
        // over this data; expecting the authentication exception means the tag is compared before
        // any CBC padding could be judged.
        val message = mapOf(
            "protected" to base64.encodeToString("{\"enc\":\"A128CBC-HS256\"}".toByteArray()),
            "iv" to base64.encodeToString(ByteArray(16) { it.toByte() }),
            "ciphertext" to base64.encodeToString(ByteArray(32) { (it * 7).toByte() }),
            "tag" to base64.encodeToString(ByteArray(16)),
        )
        assertThrows(MessageAuthenticationCodeException::class.java) {
            CryptoMessageDecryptor("A128CBC-HS256", SECRET).decryptFcm(message)
        }
    }

    private companion object {
        /**
         * A 32-character secret, used for both the GCM and the CBC decryptor.
         */
        const val SECRET = "0123456789abcdef0123456789abcdef"
    }
}
