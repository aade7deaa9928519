package de.zalriza.android.fritzapp.callhistory

import android.app.Application
import android.os.Looper
import android.provider.ContactsContract
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.boxes.BoxDataRepository
import app.client.DigestCredentials
import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import app.validation.DefaultLogger2
import app.core.CoreEngine
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.efa.api.models.appregistration.Permission
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.router.StandInRouter
import java.io.File

/**
 * The calls tab against the stand-in router: its call list becomes the history, newest first, with
 * the calls' directions and the answering machine's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallHistoryTest {

    companion object {
        private lateinit var router: StandInRouter

        @BeforeClass
        @JvmStatic
        fun startRouter() {
            router = StandInRouter(File("stubs/router/data")).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        }

        @AfterClass
        @JvmStatic
        fun stopRouter() = router.stop()
    }

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        runBlocking { BoxDataRepository().createBox("uuid:box", "Home", "https://127.0.0.1:${router.tlsPort}", 1L, "") }
        val client = EfaClient.Builder("127.0.0.1", router.tlsPort).apply { auth(DigestCredentials("admin", "secret")) }.build()
        CoreEngine.defaultExecutor.submit {}.get()
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxTelephony(
            "uuid:box", TrustedFingerprintStore(), client, Permission.RW, Permission.RW, true,
            JasonBoxInfoLoader.loadJasonBoxInfo("127.0.0.1:${router.port}", 5000, "", DefaultLogger2())!!
        )
    }

    @After
    fun tearDown() {
        RealmDatabase.getDatabase()?.close()
        RealmDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }.set(RealmDatabase, null)
    }

    @Test
    fun routersCallListIsShownInTheCallsTab() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(CallHistoryViewIds.callHistoryListId)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun text(row: android.view.View, id: Int) = row.findViewById<TextView>(id).text.toString()

        val end = System.currentTimeMillis() + 20_000
        while (list.adapter?.itemCount != 3 || list.childCount != 3) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the call history" }
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            Thread.sleep(20)
        }
        assertEquals(listOf("Erika Muster", "Max Beispiel", "0401112233"), rows().map { text(it, R.id.entry_title) })
        val kinds = rows().map { text(it, R.id.entry_subtitle) }
        assertTrue(kinds[0], kinds[0].startsWith("OUTGOING"))
        assertTrue(kinds[1], kinds[1].startsWith("INCOMING"))
        assertTrue(kinds[2], kinds[2].startsWith("TAM"))

        // a long tap on an entry offers its number to the device's contacts
        rows()[2].performLongClick()
        val insert = shadowOf(activity).nextStartedActivity
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.action)
        assertEquals("0401112233", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }
}
