/*
 * Classifies a discovered box into a connectivity state and a summary record for the app. isBox
 * keeps only box-type entries that have devices. buildBoxState runs ordered checks on a BoxInfo,
 * finds missing services from the extended feature set only when the TR-64 or UPnP checks are
 * reached, and copies identity fields into BoxInfo2.
 */
package app.boxutil

import app.box.BoxInfo as BoxInfo2
import auth.error.LoginType
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.efa.api.models.finder.BoxFeature
import de.zalriza.efa.api.models.finder.BoxFeature.ServiceVector
import de.zalriza.efa.api.models.finder.BoxInfo
import de.zalriza.efa.api.models.finder.containsDeviceUrn

/**
 * baseFeatures must all be available for a box to avoid LIMITED_NETWORK, while extendedFeatures
 * adds telephony features and is used only to list missing services.
 */
private val baseFeatures = BoxFeature.appSetup + BoxFeature.auth

@Suppress("MemberVisibilityCanBePrivate")
private val extendedFeatures = baseFeatures + BoxFeature.onTel + BoxFeature.onTelVoip + BoxFeature.onTelTam

/**
 * A null receiver yields false instead of throwing.
 */
fun BoxInfo?.isBox(): Boolean {
    return this != null
            && this.modelType == BoxInfo.ModelType.BOX
            && this.hasDevices()
}

/**
 * Returns null when jasonBoxInfo or host is missing. The when takes the first match, so an
 * outdated box reports OLD_OS even if setup is also pending. GATEWAY is reached only when every
 * earlier check passes and host equals gatewayIp exactly.
 */
fun BoxInfo.buildBoxState(gatewayIp: String): BoxInfo2? {
    val jasonBoxInfo = this.jasonBoxInfo ?: return null
    val host = this.host ?: return null

    // Lazy in case the services are not needed
    val missingServices = lazy { findMissingServices(this) }

    val boxConnectivity = when {
        jasonBoxInfo.toBoxVersion() < BoxConnectionManager.minBoxVersion -> {
            BoxInfo2.BoxConnectivity.OLD_OS
        }
        // Only an explicit false means setup is needed, and null falls through to the later
        // checks.
        this.setupAssistantStatus == false -> {
            BoxInfo2.BoxConnectivity.NEEDS_SETUP
        }
        isTr64Disabled(this, missingServices.value) -> {
            BoxInfo2.BoxConnectivity.LIMITED_TR64_DISABLED
        }
        isUpnpDisabled(this, missingServices.value) -> {
            BoxInfo2.BoxConnectivity.LIMITED_UPNP_DISABLED
        }
        baseFeatures.isAvailable(this).not() -> {
            BoxInfo2.BoxConnectivity.LIMITED_NETWORK
        }
        host == gatewayIp -> {
            BoxInfo2.BoxConnectivity.GATEWAY
        }
        else -> {
            BoxInfo2.BoxConnectivity.UNDEFINED
        }
    }

    return BoxInfo2(
            macA = jasonBoxInfo.serial.orEmpty(),
            modelName = this.modelName.orEmpty(),
            friendlyName = jasonBoxInfo.name,
            isMeshSetProduct = this.isMeshProduct,
            ip = host,
            connectivity = boxConnectivity,
            loginType = LoginType.UNKNOWN
    )
}

private fun findMissingServices(boxInfo: BoxInfo): List<ServiceVector> {
    return extendedFeatures.getMissingServices(boxInfo)
}

/**
 * UPnP counts as disabled only when its gateway device URN is among the missing services and the
 * box does not report that gateway; the TR-64 check below follows the same pattern.
 */
private fun isUpnpDisabled(boxInfo: BoxInfo, missingServices: List<ServiceVector>): Boolean {
    return missingServices.containsDeviceUrn("urn:schemas-upnp-org:device:InternetGatewayDevice:1") && !boxInfo.hasSchemasGateway()
}

private fun isTr64Disabled(boxInfo: BoxInfo, missingServices: List<ServiceVector>): Boolean {
    return missingServices.containsDeviceUrn("urn:dslforum-org:device:InternetGatewayDevice:1") && !boxInfo.hasDslforumGateway()
}
