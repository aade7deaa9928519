/*
 * Extension functions that let a view follow window insets. The apply functions add the insets of
 * the chosen types to the chosen sides of the margins or padding the view had when the function
 * was called. applySystemBarStyle turns on edge-to-edge drawing with dark status and navigation
 * bars. Each apply function stores its base values once, then installs a listener that recomputes
 * base plus inset on every dispatch, so values never pile up. All side arrays use the order left,
 * top, right, bottom.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import de.zalriza.android.fritzapp.R

// These extension functions apply window insets to Views by adjusting their margins or padding.
//
// - left, top, right, bottom: specify which sides to apply insets to
// - typeMask: specify which insets to apply (ime, systemBars, navigationBars, etc.)

        private val DEFAULT_TYPE_MASK = WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars()
fun View.applyMargins(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    typeMask: Int = DEFAULT_TYPE_MASK
) {
    // Captured once, before any insets arrive. A view whose layout params carry no margins gets
    // zeros here, and its margins are never updated.
    val initialMargins = arrayOf(
        (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
        (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
        (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    )

    // The view holds only one such listener, so a later applyMargins or applyPadding call on the
    // same view replaces this one.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val stateInsets = windowInsets.getInsets(typeMask)
        val applyFlags = arrayOf(left, top, right, bottom)

        val sidesAndInsets = applyInsets(initialMargins, stateInsets, applyFlags)

        // Update the view's margins
        val layoutParams = view.layoutParams as ViewGroup.LayoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)
            ?.setMargins(
                leftOf(sidesAndInsets), topOf(sidesAndInsets),
                rightOf(sidesAndInsets), bottomOf(sidesAndInsets)
            )
        // Assigning the params back makes the view request a new layout with the new margins.
        view.layoutParams = layoutParams // Trigger layout refresh

        // Insets are returned unconsumed, so child views still receive them.
        windowInsets
    }
}

fun View.applyPadding(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    typeMask: Int = DEFAULT_TYPE_MASK
) {
    // Read once, so every dispatch starts from the original padding.
    val initialPadding = arrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val stateInsets = windowInsets.getInsets(typeMask)
        val applyFlags = arrayOf(left, top, right, bottom)

        val sidesAndInsets = applyInsets(initialPadding, stateInsets, applyFlags)

        // Update the view's padding
        view.setPadding(
            leftOf(sidesAndInsets), topOf(sidesAndInsets),
            rightOf(sidesAndInsets), bottomOf(sidesAndInsets)
        )

        windowInsets
    }
}

/*
* Enable edge-to-edge mode with dark system bar styles
*/
fun AppCompatActivity.applySystemBarStyle() {
    // Get the dark background color from resources
    val darkBackground = getColor(R.color.dark_background)

    // Apply dark system bar styles
    enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.dark(darkBackground),
        navigationBarStyle = SystemBarStyle.dark(darkBackground)
    )
}

/**
 * Index 3 is bottom in the left, top, right, bottom order.
 */
private fun bottomOf(margins: Array<Int>): Int {
    return margins[3]
}

private fun applyInsets(
    baseValues: Array<Int>,
    insets: Insets,
    flags: Array<Boolean>
): Array<Int> {
    val insetValues = arrayOf(insets.left, insets.top, insets.right, insets.bottom)
    // With a bottom base of 16, a bottom inset of 48 and the bottom flag true, the result is 64. A
    // side whose flag is false keeps its base value.
    return baseValues.mapIndexed { i, base ->
        base + if (flags[i]) insetValues[i] else 0
    }.toTypedArray()
}

private fun leftOf(margins: Array<Int>): Int {
    return margins[0]
}

private fun rightOf(margins: Array<Int>): Int {
    return margins[2]
}

private fun topOf(margins: Array<Int>): Int {
    return margins[1]
}
