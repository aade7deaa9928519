package app.wifi.setup

import app.assets.SetupDefaults
import model.AnimationConfiguration
import model.ConnectToDeviceAnimationStateHolder
import model.MarkerConfiguration

/**
 * Maps the Wi-Fi setup steps to their animation configurations.
 *
 * @param deviceAssetId Image shown as "image_0" in the animation.
 * @param onFullIteration Called on every search iteration from the second one on.
 */
class SetupProgressState(
    deviceAssetId: Int,
    onFullIteration: () -> Unit
) : AnimationConfiguration {

    /**
     * Not read by anything in this class; the image used by the animation comes from dynamicProperties,
     * not from this value.
     */
    val assetId: Int = SetupDefaults.ASSET_ID

    /**
     * The key must match the image name used in the animation, otherwise the device image is not
     * replaced.
     */
    override val dynamicProperties: Map<String, Int>? = mapOf("image_0" to deviceAssetId)

    /**
     * Setup steps and their animation markers:
     * - PROCESS_QR_CODE -> "connect_wifi"
     * - WIFI_CONNECTED -> "wifi_connected"
     * - SEARCHING_FOR_FRITZ_BOX -> "connect_fbox"
     */
    enum class SetupStep(override val markerName: String) : ConnectToDeviceAnimationStateHolder {
        PROCESS_QR_CODE("connect_wifi"),
        WIFI_CONNECTED("wifi_connected"),
        SEARCHING_FOR_FRITZ_BOX("connect_fbox")
    }

    /**
     * Only these three steps have a configuration; each step's marker selects the animation
     * segment it plays.
     */
    override val markers: Map<ConnectToDeviceAnimationStateHolder?, MarkerConfiguration> = mapOf(
        // WiFi scanning - infinite retries
        SetupStep.PROCESS_QR_CODE to MarkerConfiguration(
            iterations = Int.MAX_VALUE
        ),
        // WiFi connected notification - shows once
        SetupStep.WIFI_CONNECTED to MarkerConfiguration(
            iterations = 1,
            continueWithNextMarker = true
        ),
        // Searching for Fritz!Box - infinite animation loops
        SetupStep.SEARCHING_FOR_FRITZ_BOX to MarkerConfiguration(
            iterations = Int.MAX_VALUE,
            nextAnimationStateHandler = { iteration ->
                // Notify the caller from the second iteration on
                notifyIteration(onFullIteration, iteration)
            }
        )
    )

    /**
     * Iteration 1 is skipped, so the callback fires on the second and every later loop; with an
     * iteration of 2 it is called once.
     */
    private fun notifyIteration(onFullIteration: () -> Unit, iteration: Int) {
        if (iteration >= 2) {
            onFullIteration.invoke()
        }
    }
}
