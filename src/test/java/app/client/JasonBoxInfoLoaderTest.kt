package app.client

import app.validation.DefaultLogger2
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.router.StandInRouter
import java.io.File

/**
 * Box info is read from the stand-in router's box info file.
 */
class JasonBoxInfoLoaderTest {

    @Test
    fun boxInfoOfTheStandInRouter() {
        val router = StandInRouter(File("stubs/router/data")).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        try {
            val info = JasonBoxInfoLoader.loadJasonBoxInfo("127.0.0.1:${router.port}", 5000, "", DefaultLogger2())
            // info is nullable, so a failed load shows up as a mismatch on a null name rather than
            // as an exception.
            assertEquals("Stand-in Router 1", info?.name)
            assertEquals("AABBCCDDEEFF", info?.serial)
        } finally {
            router.stop()
        }
    }
}
