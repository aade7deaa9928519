/*
 * Checks under Robolectric that LogActivity lists what FileLogger has written. The test sets
 * FileLogger up with the application context, logs one line and waits until readAllLogs returns
 * it. It then builds the activity and drains the main looper, so the list's adapter is filled
 * before its item count is compared.
 */
package de.zalriza.android.fundamentals.logger

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogActivityTest {

    @Test
    fun logActivityListsTheEntriesAndTheLoggedLines() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        FileLogger.instantiate(context, SupportDataBuilder.DefaultSupportData())
        FileLogger.info("Viewer", "line for the viewer")
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for at most 5 s; when the deadline passes, the test carries on and the
        // assertions decide.
        while (FileLogger.readAllLogs().none { it.contains("line for the viewer") } && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val logged = FileLogger.readAllLogs().size
        val activity = Robolectric.buildActivity(LogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter!!
        // other tests' background work may log more lines meanwhile
        assertTrue(adapter.itemCount >= logged)
        assertTrue(adapter.itemCount > 3)
    }
}
