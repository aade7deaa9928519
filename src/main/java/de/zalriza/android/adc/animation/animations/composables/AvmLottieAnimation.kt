/*
 * Plays a Lottie animation from a raw resource and chooses which marker segment to play from a
 * caller-supplied state, using selectionRule and the marker settings in AnimationConfiguration.
 * The current marker is kept in remembered state. It resets when selectionRule(currentState)
 * returns a different holder, and it moves to the next key of the markers map when a segment ends
 * and that segment's configuration asks to continue. Image assets named in dynamicProperties are
 * looked up in the composition, and their bitmaps are replaced with drawables loaded from
 * resources. AvmLottieAnimationSimple supplies a single null-keyed marker, so one speed and one
 * iteration count apply to the whole animation.
 */
package de.zalriza.android.adc.animation.animations.composables

import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

import model.AnimationConfiguration
import model.ConnectToDeviceAnimationStateHolder
import model.MarkerConfiguration

@Composable
fun <S> AvmLottieAnimation(
    modifier: Modifier = Modifier,
    @RawRes rawResId: Int,
    size: Dp = 32.dp,
    clipComposition: Boolean = false,
    currentState: S? = null,
    isPlaying: Boolean = true,
    animationConfiguration: AnimationConfiguration,
    selectionRule: (S?) -> ConnectToDeviceAnimationStateHolder? = { null }
) {

    // This is set once from the first currentState; after that it changes only through the effect
    // keyed on selectionRule or through the end-of-segment advance.
    var animationMarker by remember {
        mutableStateOf(selectionRule(currentState))
    }
    var compositionAssets by remember {
        mutableStateOf(emptyList<LottieImageAsset>())
    }
    // Only the map's hash is used as an effect key, so the bitmap reload reruns when the map's
    // contents hash differently; a null map keeps the previous value.
    var dynamicBitmapCacheHashCode by remember {
        mutableIntStateOf(0)
    }

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawResId), cacheKey = null)

    // This is recomputed on every recomposition and stays empty while the composition is still
    // loading; list equality is structural, so an equal list does not restart the effect.
    compositionAssets = getCompositionAssets(composition, animationConfiguration.dynamicProperties?.keys)
    animationConfiguration.dynamicProperties?.let {
        dynamicBitmapCacheHashCode = it.hashCode()
    }

    val composeContext = LocalContext.current
    // Replaces the bitmaps of the composition's image assets with the configured drawables
    LaunchedEffect(dynamicBitmapCacheHashCode, compositionAssets) {
        // For example, with dynamicProperties mapping "image_0" to a drawable, the asset whose id
        // is "image_0" gets that bitmap, and any listed asset without a loaded bitmap gets null.
        val customAssets = loadDynamicBitmaps(composeContext, animationConfiguration.dynamicProperties)
        compositionAssets.forEach {
            it.bitmap = customAssets[it.id]
        }
    }

    // The key is the selected holder itself, so a new currentState resets the marker only when the
    // rule maps it to a different holder.
    LaunchedEffect(selectionRule(currentState)) {
        animationMarker = selectionRule(currentState)
    }

    // A null marker looks up the null key, which is where AvmLottieAnimationSimple puts its
    // configuration.
    val animationMarkerConfiguration = animationConfiguration.markers[animationMarker]
    val lottieAnimationState = animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        clipSpec = LottieClipSpec.Marker(animationMarker?.markerName ?: ""),
        speed = animationMarkerConfiguration?.speed ?: 1.0f,
        iterations = if (animationMarkerConfiguration?.loop == true) {
            LottieConstants.IterateForever
        } else animationMarkerConfiguration?.iterations ?: 1
    )

    // Without clipping, the box is fixed at size, but its content may draw beyond it; with
    // clipping, the animation follows the composition's aspect ratio instead of a fixed size.
    val boxModifier = if (clipComposition) {
        modifier
    } else {
        modifier.size(size).wrapContentSize(unbounded = true)
    }

    val animModifier = if (clipComposition) {
        modifier
            .aspectRatio(
                ratio = composition.getAspectRatio()
            )
    } else {
        modifier.size(size)
    }

    Box(
        modifier = boxModifier
    ) {
        LottieAnimation(
            composition = composition,
            progress = {
                 lottieAnimationState.progress
            },
            modifier = animModifier,
            maintainOriginalImageBounds = true
        )
    }

    // This reruns whenever isAtEnd flips; changing animationMarker changes the clip spec, which
    // starts the next segment.
    LaunchedEffect(lottieAnimationState.isAtEnd) {
        if (lottieAnimationState.isAtEnd) {
            if (animationMarkerConfiguration?.continueWithNextMarker == true) {
                animationMarker = getNextAnimationMarker(animationConfiguration, animationMarker)
            }
        }
    }

    // Passes each new iteration count to the marker's handler; it also runs once on first
    // composition.
    LaunchedEffect(lottieAnimationState.iteration) {
        animationMarkerConfiguration?.nextAnimationStateHandler?.invoke(lottieAnimationState.iteration)
    }
}

@Composable
fun AvmLottieAnimationSimple(
    modifier: Modifier = Modifier,
    @RawRes rawResId: Int,
    size: Dp = 32.dp,
    clipComposition: Boolean = false,
    speed: Float = 1f,
    iterations: Int = LottieConstants.IterateForever
) {
    AvmLottieAnimation(
        modifier = modifier,
        rawResId = rawResId,
        size = size,
        clipComposition = clipComposition,
        currentState = null,
        animationConfiguration = object : AnimationConfiguration {
            override val markers: Map<ConnectToDeviceAnimationStateHolder?, MarkerConfiguration> = mapOf(
                null to MarkerConfiguration(
                    iterations = iterations,
                    loop = false,
                    speed = speed
                )
            )
            override val dynamicProperties: Map<String, Int>? = null
            private val animationResId = rawResId
        }
    )
}

@Stable
private fun getNextAnimationMarker(
    animationConfiguration: AnimationConfiguration,
    currentAnimationMarker: ConnectToDeviceAnimationStateHolder?
): ConnectToDeviceAnimationStateHolder? {
    // Keys follow the map's iteration order. With keys [A, B, C], B moves to C, and C stays C
    // because index 3 is absent. A marker that is not a key gives index -1, so the first key is
    // chosen.
    val currentIndex = animationConfiguration.markers.keys.indexOf(currentAnimationMarker)

    return animationConfiguration.markers.keys.elementAtOrNull(currentIndex + 1) ?: currentAnimationMarker
}

@Stable
fun LottieComposition?.getAspectRatio(): Float {
    // A null composition or empty bounds falls back to 1.0; bounds of 200x100 give 2.0.
    val height = this?.bounds?.height() ?: 0
    val width = this?.bounds?.width() ?: 0

    return if (height > 0 && width > 0) {
        width / height.toFloat()
    } else 1.0f
}

@Stable
private fun loadDynamicBitmaps(context: Context, dynamicAssets: Map<String, Int>?): Map<String, Bitmap> {
    val map = HashMap<String, Bitmap>()
    dynamicAssets?.forEach {
        // A resource that yields no drawable is skipped, so that key gets no entry.
        map[it.key] = getBitmapFromResource(context, it.value) ?: return@forEach
    }

    return map
}

private fun getCompositionAssets(composition: LottieComposition?, assetNames: Set<String>?): List<LottieImageAsset> {
    val list = ArrayList<LottieImageAsset>()
    if (composition != null && assetNames != null) {
        for (assetName in assetNames) {
            // Names with no matching image in the composition are skipped.
            val asset = composition.images[assetName]
            if (asset != null) {
                list.add(asset)
            }
        }
    }
    return list
}

private fun getBitmapFromResource(context: Context, @DrawableRes resource: Int): Bitmap? {
    return AppCompatResources.getDrawable(context, resource)?.toBitmap()
}
