package app.impl

import app.client.BoxFinder
import app.client.DefaultFinderConfig
import app.client.DeviceListener
import de.zalriza.efa.api.models.finder.BoxInfo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import standin.router.StandInRouter
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The box search against the stand-in router: found through an M-SEARCH answer and through the
 * known hosts; an address where nothing answers gives no box.
 */
class DefaultBoxFinderTest {

    companion object {
        private lateinit var router: StandInRouter

        @BeforeClass
        @JvmStatic
        fun startRouter() {
            // Started once for the class, since both tests search for the same router.
            router = StandInRouter(File("stubs/router/data")).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        }

        @AfterClass
        @JvmStatic
        fun stopRouter() {
            // The properties are cleared so that later tests in the same JVM do not inherit the
            // loopback addresses.
            router.stop()
            System.clearProperty(DefaultFinderConfig.KNOWN_HOSTS_PROPERTY)
            System.clearProperty(DefaultBoxFinder.SSDP_ADDRESS_SETTING)
        }
    }

    /** Runs one search and returns the boxes the listener was handed. */
    private fun search(): List<BoxInfo> {
        val found = mutableListOf<BoxInfo>()
        val done = CountDownLatch(1)
        val finder = BoxFinder.getInstance()
        val listener = object : DeviceListener() {
            override fun onBoxFound(boxInfo: BoxInfo) {
                found.add(boxInfo)
            }

            override fun onSearchComplete() = done.countDown()
        }
        finder.addListener(listener)
        try {
            // A false result means the search did not start, and the test fails at once instead of
            // waiting.
            assertTrue(finder.searchServices("urn:dslforum-org:device:InternetGatewayDevice:1"))
            // Waits up to 60 seconds for onSearchComplete; a timeout fails the assertion instead
            // of hanging.
            assertTrue(done.await(60, TimeUnit.SECONDS))
        } finally {
            // Removed in finally, so a failed wait leaves no listener attached to the finder.
            finder.removeListener(listener)
        }
        return found
    }

    @Test
    fun mSearchAnswerLeadsToTheRouter() {
        // Nothing answers at the known host; an SSDP answer on this machine names the router.
        System.setProperty(DefaultFinderConfig.KNOWN_HOSTS_PROPERTY, "127.0.0.2")
        // Port 0 lets the system pick a free loopback port, and the finder is then told to send
        // its M-SEARCH there.
        DatagramSocket(0, InetAddress.getByName("127.0.0.1")).use { ssdp ->
            System.setProperty(DefaultBoxFinder.SSDP_ADDRESS_SETTING, "127.0.0.1:${ssdp.localPort}")
            // An assertion that fails on this thread does not fail the test by itself; the missing
            // answer then shows up in the size check below.
            val answering = thread {
                val request = DatagramPacket(ByteArray(2048), 2048)
                // Blocks until the finder's request arrives.
                ssdp.receive(request)
                val text = String(request.data, 0, request.length)
                assertTrue(text.startsWith("M-SEARCH * HTTP/1.1"))
                // A minimal SSDP answer ended by a blank line, whose LOCATION points at the
                // router's description on its HTTP port.
                val answer = ("HTTP/1.1 200 OK\r\nST: urn:dslforum-org:device:InternetGatewayDevice:1\r\n" +
                    "USN: uuid:1::urn:dslforum-org:device:InternetGatewayDevice:1\r\n" +
                    "LOCATION: http://127.0.0.1:${router.port}/tr64desc.xml\r\n\r\n").toByteArray()
                // Sent back to the request's source address, so it reaches the finder's socket.
                ssdp.send(DatagramPacket(answer, answer.size, request.socketAddress))
            }
            val boxes = search()
            // Joined so the thread is done before use closes the socket.
            answering.join()
            assertEquals(1, boxes.size)
            assertEquals("127.0.0.1", boxes[0].host)
            assertEquals("Stand-in Router", boxes[0].gatewayDevices[0]?.friendlyName)
            assertEquals("AABBCCDDEEFF", boxes[0].jasonBoxInfo?.serial)
        }
    }

    @Test
    fun knownHostIsProbedAndAnAddressWithoutRouterGivesNone() {
        // Here the known host is the router itself and the SSDP socket never replies, so a found
        // box can only come from probing the known host.
        System.setProperty(DefaultFinderConfig.KNOWN_HOSTS_PROPERTY, "127.0.0.1")
        DatagramSocket(0, InetAddress.getByName("127.0.0.1")).use { silent ->
            System.setProperty(DefaultBoxFinder.SSDP_ADDRESS_SETTING, "127.0.0.1:${silent.localPort}")
            val boxes = search()
            assertEquals(listOf("127.0.0.1"), boxes.map { it.host })
        }
        assertNotNull(DefaultBoxFinder.findBoxAt("127.0.0.1", DefaultFinderConfig()))
        assertNull(DefaultBoxFinder.findBoxAt("127.0.0.2", DefaultFinderConfig()))
    }
}
