/*
 * Supplies Compose with an indication that paints a button background reacting to press, hover and
 * focus. The factory holds the colors and corner radius and creates one draw node per
 * InteractionSource. While attached, the node collects that source's interactions and turns them
 * into three snapshot-backed flags. Its draw pass reads those flags, so a change triggers a
 * redraw. A null corner radius switches both the fill and the focus outline from a rounded
 * rectangle to a circle.
 */
package de.zalriza.android.adc.fds.molecules.controls.button

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

internal class FdsButtonIndication(
    private val idleColor: Color,
    private val hoverColor: Color,
    private val pressedColor: Color,
    private val focusedColor: Color,
    private val cornerRadius: Dp?,
) : IndicationNodeFactory {
    /**
     * Each call makes a fresh node bound to the given source, carrying this factory's colors and
     * radius.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return FdsButtonIndicationNode(
            interactionSource = interactionSource,
            idleColor = idleColor,
            hoverColor = hoverColor,
            pressedColor = pressedColor,
            focusedColor = focusedColor,
            cornerRadius = cornerRadius,
        )
    }

    /**
     * Value equality over all five parameters lets Compose treat separately built indications with
     * the same colors and radius as equal and keep the existing nodes instead of recreating them.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FdsButtonIndication) {
            other.idleColor == idleColor &&
                other.hoverColor == hoverColor &&
                other.pressedColor == pressedColor &&
                other.focusedColor == focusedColor &&
                other.cornerRadius == cornerRadius
        } else {
            false
        }
    }

    /**
     * Sums the hashes of the same five values that equals compares, so equal factories hash alike;
     * a null radius adds zero.
     */
    override fun hashCode(): Int {
        return idleColor.hashCode() + hoverColor.hashCode() + pressedColor.hashCode() + focusedColor.hashCode() + (cornerRadius?.hashCode() ?: 0)
    }
}

/**
 * Draws the button background depending on the collected interactions and, while [isFocused]
 * is set, an inset outline in the focused color before drawing the button content.
 */
private class FdsButtonIndicationNode(
    private val interactionSource: InteractionSource,
    private val idleColor: Color,
    private val hoverColor: Color,
    private val pressedColor: Color,
    private val focusedColor: Color,
    private val cornerRadius: Dp?,
) : Modifier.Node(), DrawModifierNode {

    /**
     * Kept in MutableState rather than plain fields so that reads inside draw are observed and a
     * change invalidates the drawing.
     */
    private val focusedState: MutableState<Boolean> = mutableStateOf(false)
    private fun setFocused(focused: Boolean) {
        focusedState.value = focused
    }

    private fun isFocused() = focusedState.value

    private val pressedState: MutableState<Boolean> = mutableStateOf(false)
    private fun setPressed(pressed: Boolean) {
        pressedState.value = pressed
    }

    private fun isPressed() = pressedState.value

    private val hoveredState: MutableState<Boolean> = mutableStateOf(false)
    private fun setHovered(hovered: Boolean) {
        hoveredState.value = hovered
    }

    private fun isHovered() = hoveredState.value

    /**
     * When focused, the fill and outline are inset by 2dp on each side, 4dp in total. For example,
     * at density 1 a 100x40 px button gets insetOffset (2, 2) and insetSize 96x36.
     */
    override fun ContentDrawScope.draw() {
        val offset = 4.dp.toPx()
        val insetOffset = Offset(offset / 2, offset / 2)
        val insetSize = Size(size.width - offset, size.height - offset)

        // Press wins over hover, which wins over idle. Hover and idle use a two-stop gradient of a
        // single color, giving a solid fill while both draw calls below still take a brush.
        val brush = if (isPressed()) {
            Brush.verticalGradient(listOf(pressedColor, idleColor))
        } else if (isHovered()) {
            Brush.verticalGradient(listOf(hoverColor, hoverColor))
        } else {
            Brush.verticalGradient(listOf(idleColor, idleColor))
        }

        if (cornerRadius == null) {
            // drawCircle centers on the node's bounds by default. A focused 48x40 px button at
            // density 1 gets radius (40 - 4) / 2 = 18 instead of 20.
            drawCircle(
                brush = brush,
                radius = (if (isFocused()) size.minDimension - offset else size.minDimension) / 2,
            )
        } else {
            drawRoundRect(
                brush = brush,
                topLeft = if (isFocused()) insetOffset else Offset.Zero,
                size = if (isFocused()) insetSize else size,
                cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
            )
        }

        // The 1dp stroke follows the same inset bounds as the shrunk fill and is drawn over it.
        if (isFocused() && cornerRadius != null) {
            drawRoundRect(
                color = focusedColor,
                topLeft = insetOffset,
                size = insetSize,
                cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                style = Stroke(width = 1.dp.toPx()),
            )
        } else if (isFocused() && cornerRadius == null) {
            drawCircle(
                color = focusedColor,
                radius = (size.minDimension - offset) / 2,
                style = Stroke(width = 1.dp.toPx()),
            )
        }

        // Called last so the children appear above the background and outline.
        drawContent() // draw the children
    }

    override fun onAttach() {
        super.onAttach()
        // The node's coroutineScope is cancelled when the node detaches, which ends this
        // collection.
        coroutineScope.launch {
            // Outstanding interactions are kept as lists, so a state stays on until every start is
            // matched: two presses followed by one release still count as pressed. Release and
            // Cancel remove the Press they reference.
            val pressInteractions = mutableListOf<PressInteraction.Press>()
            val focusInteractions = mutableListOf<FocusInteraction.Focus>()
            val hoverInteractions = mutableListOf<HoverInteraction.Enter>()
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> pressInteractions.add(interaction)
                    is PressInteraction.Release -> pressInteractions.remove(interaction.press)
                    is PressInteraction.Cancel -> pressInteractions.remove(interaction.press)
                    is FocusInteraction.Focus -> focusInteractions.add(interaction)
                    is FocusInteraction.Unfocus -> focusInteractions.remove(interaction.focus)
                    is HoverInteraction.Enter -> hoverInteractions.add(interaction)
                    is HoverInteraction.Exit -> hoverInteractions.remove(interaction.enter)
                }
                // All three flags are recomputed after every interaction, including the ones that
                // the when ignores.
                setPressed(pressInteractions.isNotEmpty())
                setHovered(hoverInteractions.isNotEmpty())
                setFocused(focusInteractions.isNotEmpty())
            }
        }
    }
}
