/*
 * Checks LogRedactor: in a URL the sid value becomes SECRET and the expected query lists page
 * before sid, and a WIPE rule for NewPassword and NewSessionID puts SECRET in the filled tag while
 * the empty tag stays empty.
 */
package log.redact

import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test

class LogRedactorTest {

    @Test
    fun sessionIdsAndPasswordsAreWipedFromLoggedUrlsAndBodies() {
        assertEquals(
            "http://127.0.0.1:49000/data?page=1&sid=SECRET",
            LogRedactor.redactUrl("http://127.0.0.1:49000/data?sid=0123456789abcdef&page=1".toHttpUrl()),
        )
        val rules = setOf(RedactionRule(RedactionRule.RedactionMode.WIPE, "NewPassword", "NewSessionID"))
        assertEquals(
            "<u:Login><NewUser>admin</NewUser><NewPassword>SECRET</NewPassword><NewSessionID></NewSessionID></u:Login>",
            LogRedactor.redactBodyTags(
                "<u:Login><NewUser>admin</NewUser><NewPassword>geheim</NewPassword><NewSessionID></NewSessionID></u:Login>",
                rules,
            ),
        )
    }
}
