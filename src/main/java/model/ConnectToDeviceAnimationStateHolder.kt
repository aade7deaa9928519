/*
 * Implementations serve as keys of AnimationConfiguration.markers, each naming its segment through
 * markerName.
 */
package model

/**
 * A state of a marker-driven Lottie animation (AvmLottieAnimation): it names the marker (the
 * segment of the composition) that plays while the state is current.
 */
interface ConnectToDeviceAnimationStateHolder {
    val markerName: String
}
