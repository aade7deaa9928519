package model

/**
 * How AvmLottieAnimation plays one marker: [iterations] times (or forever when [loop] is set) at
 * [speed]; when it has ended, [continueWithNextMarker] moves on to the next configured marker, and
 * [nextAnimationStateHandler] is told each new iteration count.
 */
data class MarkerConfiguration(
    val iterations: Int = 1,
    val loop: Boolean = false,
    val speed: Float = 1f,
    val continueWithNextMarker: Boolean = false,
    val nextAnimationStateHandler: ((Int) -> Unit)? = null,
)
