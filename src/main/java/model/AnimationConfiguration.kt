/*
 * The markers key type admits a null state, and dynamicProperties itself may be null rather than
 * an empty map.
 */
package model

/**
 * What AvmLottieAnimation plays: the configuration of each marker state (in playing order), and the
 * image assets of the composition to replace, by asset id, with drawable resources.
 */
interface AnimationConfiguration {
    val markers: Map<ConnectToDeviceAnimationStateHolder?, MarkerConfiguration>
    val dynamicProperties: Map<String, Int>?
}
