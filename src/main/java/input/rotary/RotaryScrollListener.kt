package input.rotary

import androidx.compose.ui.node.j_2

/**
 * accept-style callbacks: onPreRotaryScroll runs before onRotaryScroll. The Boolean result
 * presumably marks whether the event was consumed.
 */
public interface RotaryScrollListener : j_2 {
    public fun onRotaryScroll(event: RotaryScrollEvent): Boolean

    public fun onPreRotaryScroll(event: RotaryScrollEvent): Boolean
}
