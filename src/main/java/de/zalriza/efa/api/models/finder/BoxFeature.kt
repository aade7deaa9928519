/*
 * Models a box capability as required pairs of device URN and service URN and tests them against a
 * BoxInfo. getMissingServices gathers, into one set, the missing services of every nested feature,
 * every allServices entry the box lacks, and all anyServices entries when none of them is present.
 * isAvailable is true only when that result is empty. plus forms an AND of two features by nesting
 * both. The companion holds predefined features, most built through servicesOf, which adds two
 * base services to each list.
 */
package de.zalriza.efa.api.models.finder

/**
 * identifies a Boxfeature and can be tested on a boxinfo object.
 */
class BoxFeature(
    private val allServices: List<ServiceVector> = emptyList(),
    private val anyServices: List<ServiceVector> = emptyList(),
    private val allFeatures: List<BoxFeature> = emptyList(),
) {

    /**
     * tests a box info object and returns the service vectors that are missing to fulfill the requirements of the feature.
     */
    fun getMissingServices(boxInfo: BoxInfo): List<ServiceVector> {
        // A set, so a service demanded twice is reported once; for onTelVoip + onTelTam, a missing
        // DeviceInfo or OnTel service appears only once, though both features require it.
        val missingServices = mutableSetOf<ServiceVector>()
        // Nested features are checked first, recursively; the set keeps insertion order, so their
        // missing services lead the result.
        allFeatures.forEach { missingServices += it.getMissingServices(boxInfo) }
        allServices.forEach { serviceVector ->
            if (!hasService(boxInfo, serviceVector)) {
                missingServices += serviceVector
            }
        }
        val anyMissingServices = mutableListOf<ServiceVector>()
        var hasAnyService = false
        anyServices.forEach { serviceVector ->
            if (hasService(boxInfo, serviceVector)) hasAnyService = true else anyMissingServices += serviceVector
        }
        // anyServices is an OR: with [A, B] and only B present, nothing is added; with neither
        // present, both A and B are. An empty anyServices adds nothing.
        if (!hasAnyService) {
            missingServices += anyMissingServices
        }
        return missingServices.toList()
    }

    /**
     * combines the given [BoxFeature] with this one (And operation)
     */
    operator fun plus(addFeature: BoxFeature): BoxFeature {
        // The result has no services of its own, only the two operands as nested features, so a +
        // b + c nests as ((a, b), c).
        return BoxFeature(allFeatures = listOf(this, addFeature))
    }

    /**
     * Checks if this feature can be fulfilled by the given box info.
     */
    fun isAvailable(boxInfo: BoxInfo): Boolean = getMissingServices(boxInfo).isEmpty()

    /**
     * Only the first device matching the device URN is consulted; a null lookup or an empty device
     * list yields false.
     */
    private fun hasService(boxInfo: BoxInfo, serviceVector: ServiceVector): Boolean =
        boxInfo.findDevicesByUrn(serviceVector.deviceUrn)?.firstOrNull()
            ?.hasService(serviceVector.serviceUrn) ?: false

    companion object {

        @JvmStatic
        val appSetup: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_AppSetup:1",
            ),
        )

        @JvmStatic
        val auth: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_Auth:1",
            ),
        )

        /**
         * Besides the base services, the two UPnP service vectors on a separate device URN must
         * also be present.
         */
        private val wanConnection: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:WANCommonInterfaceConfig:1"
            ) + listOf(
                ServiceVector("urn:schemas-upnp-org:device:InternetGatewayDevice:1", "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1"),
                ServiceVector("urn:schemas-upnp-org:device:InternetGatewayDevice:1", "urn:schemas-upnp-org:service:WANIPConnection:1"),
            )
        )

        private val wlanConfiguration: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:WLANConfiguration:1"
            )
        )

        @JvmStatic
        val onTel: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_OnTel:1",
            ),
        )

        @JvmStatic
        val onTelVoip: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_OnTel:1",
                "urn:dslforum-org:service:X_VoIP:1",
            ),
        )

        @JvmStatic
        val onTelTam: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_OnTel:1",
                "urn:dslforum-org:service:X_AVM-DE_TAM:1",
            ),
        )

        private val storage: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_Storage:1",
            ),
        )

        /**
         * Repeats the Storage URN rather than nesting storage; the set in servicesOf keeps each
         * URN once.
         */
        private val storageFilelinks: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_Storage:1",
                "urn:dslforum-org:service:X_AVM-DE_Filelinks:1",
            ),
        )

        private val dect: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_Dect:1",
            ),
        )

        private val branoLia: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_BranoLia:1",
            ),
        )

        private val remoteAccess: BoxFeature = BoxFeature(
            allServices = servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_RemoteAccess:1",
            ),
        )

        /**
         * Built with listOf, not servicesOf, so this feature requires no base services; satIpMedia
         * gains them through its servicesOf part.
         */
        private val satIp: BoxFeature = BoxFeature(
            allServices = listOf(
                ServiceVector("urn:ses-com:device:SatIPServer:1", "urn:ses-com:service:satip:1"),
            )
        )

        private val satIpMedia: BoxFeature = BoxFeature(
            allServices = listOf(
                ServiceVector("urn:ses-com:device:SatIPServer:1", "urn:ses-com:service:satip:1"),
            ) + servicesOf(
                "urn:dslforum-org:service:X_AVM-DE_Media:1",
            )
        )

        // the LAN config security and device info services are always required in addition to the given ones
        private fun servicesOf(vararg urns: String): List<ServiceVector> =
            mutableSetOf(
                "urn:dslforum-org:service:LANConfigSecurity:1",
                "urn:dslforum-org:service:DeviceInfo:1"
            ).apply { addAll(urns) }.map {
                // Every URN, base or given, is paired with the same gateway device URN;
                // servicesOf("urn:dslforum-org:service:DeviceInfo:1") still yields just two
                // vectors.
                ServiceVector("urn:dslforum-org:device:InternetGatewayDevice:1", it)
            }
    }

    /** identifies a service on a device */
    data class ServiceVector(val deviceUrn: String, val serviceUrn: String)
}
