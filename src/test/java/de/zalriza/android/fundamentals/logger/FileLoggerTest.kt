/*
 * Checks that FileLogger, once set up with default support data, writes a framed header block and
 * then each record to its log files, including the text of a logged throwable; the test polls
 * readAllLogs because the lines may land later than the calls.
 */
package de.zalriza.android.fundamentals.logger

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileLoggerTest {

    /**
     * Reads the logs again every 20 ms until a line contains text or 5 s pass, and returns the
     * last read either way, so the asserts see what was there.
     */
    private fun waitForLine(text: String): List<String> {
        val deadline = System.currentTimeMillis() + 5000
        var lines = FileLogger.readAllLogs()
        while (lines.none { it.contains(text) } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            lines = FileLogger.readAllLogs()
        }
        return lines
    }

    @Test
    fun recordsUnderEveryCallNameReachTheLogFileAfterTheEntryBlock() {
        FileLogger.instantiate(ApplicationProvider.getApplicationContext(), SupportDataBuilder.DefaultSupportData())

        FileLogger.D("Tag", "debug line")
        FileLogger.logErrorWithThrowable("Tag", "error line", IllegalStateException("boom"))
        val lines = waitForLine("error line")

        // The first line opens the frame, and the header inside it names the package before any
        // record.
        assertTrue(lines.first().startsWith("┌"))
        assertTrue(lines.any { it.startsWith("│ Package:") })
        // A record ends with the level letter, the tag and the message, e.g. "D/Tag: debug line",
        // after whatever prefix comes first.
        assertTrue(lines.any { it.endsWith("D/Tag: debug line") })
        assertTrue(lines.any { it.endsWith("E/Tag: error line") })
        // The throwable's class and message appear on a line of their own.
        assertTrue(lines.any { it == "java.lang.IllegalStateException: boom" })
        // the logger lives for the process: a test before this one may have left its own file
        assertTrue(FileLogger.logFiles.isNotEmpty() && FileLogger.logFiles.all { it!!.name.startsWith("protokoll_") })
    }
}
