/*
 * Probes a discovered device as a staging box when run as a Runnable. It loads JSON box info from
 * the device host and stores it on the shared BoxInfo. When a nonzero setup port is configured, it
 * then checks that port for an initial setup API and records the outcome in boxInfo.setupApiFound.
 * onDone gets true once box info was loaded, and false when loading returns null or throws. The
 * setup API check only sets setupApiFound and does not decide the onDone value.
 */
package app.impl

import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import common.DefaultLogger2
import common.Logger
import de.zalriza.efa.api.exceptions.RestException
import de.zalriza.efa.api.models.finder.BoxInfo
import de.zalriza.efa.api.models.finder.UpnpDevice
import finder.FinderConfig

class StagingBoxProbe(
    private val finderParameters: FinderConfig,
    device: UpnpDevice,
    private val boxInfo: BoxInfo,
    private val onDone: (Boolean) -> Unit,
) : Runnable {
    private val host: String = device.location.host
    /**
     * Falls back to DefaultLogger2 when the config supplies no logger.
     */
    private val logger: Logger = finderParameters.logger() ?: DefaultLogger2()

    override fun run() {
        try {
            val jasonBoxInfo = JasonBoxInfoLoader.loadJasonBoxInfo(
                host = host,
                timeout = finderParameters.timeout(),
                userAgent = finderParameters.userAgent(),
                logger = logger
            )
            if (jasonBoxInfo != null) {
                boxInfo.jasonBoxInfo = jasonBoxInfo
                logger.debug("$host: $jasonBoxInfo")
                // A port of 0 means the setup API check is disabled
                finderParameters.boxSetupPort().takeIf { it != 0 }
                    ?.let {
                        checkSetupApi(it)
                    }
                // Reported as success whatever the setup API check found.
                onDone(true)
            } else {
                logger.debug("staging box: no JasonBoxinfo with $host")
                onDone(false)
            }
        } catch (e: Exception) {
            logger.debug("staging box: no JasonBoxinfo with $host")
            logger.error(e)

            onDone(false)
        }
    }

    private fun checkSetupApi(port: Int) {
        // Reset first so that a rejected or failed check leaves it false.
        boxInfo.setupApiFound = false

        var efaClient: EfaClient? = null

        try {
            // The builder's port 80 is replaced by the configured setup port through port(port)
            // below.
            efaClient = EfaClient.Builder(
                host = host,
                port = 80
            ).apply {
                port(port)
                userAgent(finderParameters.userAgent())
                loggerWithMute(logger, false)
            }.build()

            // Only the outcome matters, and a normal return counts as the setup API being present.
            efaClient.config.fetchSetupInfo()

            onSetupApiFound()
        } catch (e: Exception) {
            // A REST error still means an API answered, so any error list without code 201 counts
            // as found. For example, codes [404] give found, [201] gives not found, and a non-REST
            // failure leaves it false.
            if (e is RestException) {
                val errorCodes = e.restErrors

                // A null list skips this check and is treated like any other REST error below.
                if (errorCodes != null && errorCodes.isNotEmpty()) {
                    // REST error 201 means the box offers no initial setup API
                    if (errorCodes.any { it.code == 201 }) {
                        logger.debug("staging box: no initial box setup API with $host ($e)")
                        return
                    }
                }

                onSetupApiFound()
            } else {
                logger.debug("staging box: failed to check for initial box setup API with $host")
                logger.error(e)
            }
        } finally {
            // Runs on every path, including the early return for code 201.
            efaClient?.close()
        }
    }

    private fun onSetupApiFound() {
        logger.debug("staging box: found initial box setup API with $host ")
        boxInfo.setupApiFound = true
    }
}
