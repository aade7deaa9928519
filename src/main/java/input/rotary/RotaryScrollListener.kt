/*
 * Compose node callbacks for rotary scroll, split into a pre-scroll pass and a scroll pass, each
 * returning a Boolean.
 */
package input.rotary

import androidx.compose.ui.node.DelegatableNode

public interface RotaryScrollListener : DelegatableNode {
    public fun onRotaryScroll(event: RotaryScrollEvent): Boolean

    public fun onPreRotaryScroll(event: RotaryScrollEvent): Boolean
}
