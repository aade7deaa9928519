package com.airbnb.lottie.compose

/**
 * Animation state of a composition that can be driven from coroutines.
 *
 * [animate] runs the animation, while [snapTo] only updates the progress
 * and iteration without running an animation.
 */
interface LottieAnimatable : i_2 {
    /**
     * Animates [progress] from 0 to 1 repeating [iterations] times with the specified parameter.
     * [animate] will suspend until the iteration specified in [iterations] is complete.
     */
    suspend fun animate(
        composition: T2.f_2?,
        iteration: Int = H(),
        iterations: Int = r(),
        reverseOnRepeat: Boolean = p(),
        speed: Float = v(),
        clipSpec: k_2? = M(),
        initialProgress: Float = d_2.b(composition, clipSpec, speed),
        continueFromPreviousAnimate: Boolean = false,
        cancellationBehavior: j_2 = j_2.Immediately,
        ignoreSystemAnimationsDisabled: Boolean = false,
        useCompositionFrameRate: Boolean = false
    )

    /**
     * Snaps [progress] to the new position instead of running the animation.
     *
     * @param iteration specifies the current iteration.
     * @param resetLastFrameNanos resets lastFrameNanos. When it is resumed,
     * it starts from the new [progress].
     */
    suspend fun snapTo(
        composition: T2.f_2? = L(),
        progress: Float = G(),
        iteration: Int = H(),
        resetLastFrameNanos: Boolean = progress != G()
    )
}
