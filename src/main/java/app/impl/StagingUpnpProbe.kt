/*
 * Fetches a UPnP device's SOAP description from its location URL, attaches it to the device and
 * reports the result through onDone. For the InternetGatewayDevice:1 URN, when the config asks for
 * it, it also reads the setup assistant status through two EfaClient instances. Both clients get a
 * SoapCachePersister seeded with the description just fetched. The status is stored as a device
 * property. onDone gets true after a successful fetch, and false on a missing URL, an HTTP error
 * or an exception.
 */
package app.impl

import common.DefaultLogger2
import common.Logger
import de.zalriza.efa.api.exceptions.FeatureUnavailableException
import de.zalriza.efa.api.models.finder.UpnpDevice
import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService
import app.client.EfaClient
import finder.FinderConfig
import util.BooleanConverter
import java.io.IOException

internal class StagingUpnpProbe(
    private val finderParameters: FinderConfig,
    private val device: UpnpDevice,
    private val onDone: (Boolean) -> Unit,
) : Runnable {
    private val logger: Logger = finderParameters.logger() ?: DefaultLogger2()

    override fun run() {
        val url = device.location

        // Without a location there is nothing to fetch, so the probe fails at once.
        if (url == null) {
            onDone(false)
            return
        }

        var soapClient: SoapServiceClient? = null

        try {
            soapClient = SoapServiceClient(
                host = url.host,
                timeout = finderParameters.timeout(),
                userAgent = finderParameters.userAgent(),
                logger = logger
            )

            val soapDescService = soapClient.create(SoapDescService::class.java)

            // Path without its leading slashes
            val descriptionPath = url.path.run {
                val firstIndex = indexOfFirst { it != '/' }

                // For example, "//desc.xml" gives firstIndex 2 and "desc.xml", while "///" gives
                // -1 and an empty path.
                subSequence(if (firstIndex != -1) firstIndex else length, length).toString()
            }

            val response = soapDescService.getDescription(descriptionPath).execute()

            if (response.isSuccessful) {
                // A successful response without a body is turned into an exception, so the catch
                // reports false.
                val soapDesc = response.body() ?: throw IOException("missing response body")

                device.setSoapDesc(soapDesc)

                if ("urn:dslforum-org:device:InternetGatewayDevice:1" == device.urn && finderParameters.checkSetupAssistantStatus()) {
                    fetchSetupStatus(SoapCachePersister(device.urn, soapDesc))
                }

                onDone(true)
            } else {
                logger.debug("staging UPnP device: failed with HTTP ${response.code()} on $url")

                onDone(false)
            }
        } catch (e: Exception) {
            logger.debug("staging UPnP device: no description with $url")
            logger.error(e)

            // Only a thrown failure marks the device active. An HTTP error response does not.
            device.setActive(true)

            onDone(false)
        } finally {
            soapClient?.close()
        }
    }

    private fun fetchSetupStatus(cachePersister: SoapCachePersister) {
        var efaClient: EfaClient? = null

        try {
            // This first client, on the location's own port, is used only to learn the preferred
            // HTTPS port.
            efaClient = EfaClient.Builder(
                host = device.location.host,
                port = device.location.port
            ).apply {
                userAgent(finderParameters.userAgent())
                settings(cachePersister)
                logger(logger)
            }.build()

            val preferredHttpsPort = efaClient.deviceConfig.httpsPort()

            // Closed before the variable is reassigned, because the finally block closes only the
            // second client.
            efaClient.close()

            efaClient = EfaClient.Builder(
                host = device.location.host,
                port = preferredHttpsPort
            ).apply {
                userAgent(finderParameters.userAgent())
                settings(cachePersister)
                logger(logger)
            }.build()

            val status = efaClient.deviceConfig.setupAssistantStatus()

            val isFinished = status.isFinished()

            // A null result sets no property.
            isFinished?.let {
                device.setProperty("SetupAssistantStatus", BooleanConverter.toPropertyValue(it))
            }
        } catch (e: FeatureUnavailableException) {
            // A device without the feature is skipped silently, and the finally block still closes
            // the client.
            return
        } catch (e: Exception) {
            logger.debug("staging UPnP device: failed to fetch SetupAssistantStatus from ${device.location.host}")
            logger.error(e)
        } finally {
            efaClient?.close()
        }
    }
}
