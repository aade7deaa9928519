/*
 * Lays out button-like children in a full-width panel with a background that fades in from
 * transparent, equal spacers above and below, and a horizontal or vertical arrangement chosen by
 * the group type. Each arrangement converts theme spacing tokens from dp to pixels and remembers a
 * MeasurePolicy keyed on the type and those pixel values. The policy routes each variant to a
 * measure function, which sizes every child under that variant's width rule and returns a layout
 * whose placement block calls a matching place function. Place functions walk the placeables in
 * order, moving an x or y cursor by each child's size plus the spacing.
 */
package app.buttongroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import app.theme2.S4AvmTheme

/**
 * Wraps the chosen layout in a full-width Column; the caller's modifier is chained after the width
 * fill and both backgrounds rather than first.
 */
@Composable
fun FdsButtonGroup(
    buttonGroupType: FdsButtonGroupType,
    modifier: Modifier = Modifier,
    color: Color = S4AvmTheme.colors.background,
    content: @Composable () -> Unit
) {
    // The gradient runs from transparent at y 0 to the full color at stop 0.5 of endY 70, so the
    // fade is complete 35 px down; the solid background chained after it uses the same color at
    // 0.9 alpha.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .withBrushBackground(
                Brush.verticalGradient(
                    0.0f to Color.Transparent,
                    0.5f to color,
                    endY = 70.0f
                )
            )
            .background(
                color = color.copy(
                    alpha = 0.9f
                )
            )
            .then(modifier)
    ) {
        // Top and bottom spacers use the same M token, so the buttons sit between equal vertical
        // gaps inside the tinted area.
        Spacer(Modifier.height(S4AvmTheme.spacings.s4_spacing_M))

        // Density is read once here and passed down so both groups convert their dp spacings with
        // the current screen density.
        val density = LocalDensity.current

        // The same instance is passed on, and each group casts it back to its own subtype inside
        // its measure policy, so a Horizontal value must only reach HorizontalButtonGroup and a
        // Vertical one only VerticalButtonGroup.
        when (buttonGroupType) {
            is FdsButtonGroupType.Horizontal -> HorizontalButtonGroup(buttonGroupType, density, content)
            is FdsButtonGroupType.Vertical -> VerticalButtonGroup(buttonGroupType, density, content)
        }

        Spacer(Modifier.height(S4AvmTheme.spacings.s4_spacing_M))
    }
}

@Composable
private fun HorizontalButtonGroup(
    buttonGroupType: FdsButtonGroupType,
    density: Density,
    content: @Composable () -> Unit
) {
    // Pixel values stay Floats here and are truncated by toInt when handed to the measure
    // functions, e.g. 12.75 px becomes 12.
    val spacing = with(density) { S4AvmTheme.spacings.s4_spacing_XS.toPx() }
    val verticalSpacing = with(density) { S4AvmTheme.spacings.s4_spacing_M.toPx() }
    // verticalSpacing and horizontalPadding come from the same M token, so all five horizontal
    // variants get the same start and end padding; they differ only in which measure function
    // runs.
    val horizontalPadding = with(density) { S4AvmTheme.spacings.s4_spacing_M.toPx() }

    // The keys include the pixel values, so a density or spacing change builds a new policy;
    // otherwise the same policy object is reused across recompositions.
    val layoutPolicy =
        remember(buttonGroupType, verticalSpacing, spacing, horizontalPadding) {
            // The cast requires a Horizontal type; any other value makes measurement throw.
            MeasurePolicy { measurables, constraints ->
                when (buttonGroupType as FdsButtonGroupType.Horizontal) {
                    // Every child gets the same fixed width; see measureEqualWidths.
                    FdsButtonGroupType.Horizontal.Equal.Default -> measureEqualWidths(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = verticalSpacing.toInt(),
                        spacing = spacing.toInt()
                    )

                    // Both Filled variants share measureRowFilled and both Wrapped variants share
                    // measureRowWrapped, each passing only its padding value.
                    FdsButtonGroupType.Horizontal.Filled.Center -> measureRowFilled(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = verticalSpacing.toInt(),
                        spacing = spacing.toInt()
                    )

                    FdsButtonGroupType.Horizontal.Filled.Start -> measureRowFilled(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = horizontalPadding.toInt(),
                        spacing = spacing.toInt()
                    )

                    // Both wrapped variants end-align the row through placeRowEnd.
                    FdsButtonGroupType.Horizontal.Wrapped.Center -> measureRowWrapped(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = verticalSpacing.toInt(),
                        spacing = spacing.toInt()
                    )

                    FdsButtonGroupType.Horizontal.Wrapped.Start -> measureRowWrapped(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = horizontalPadding.toInt(),
                        spacing = spacing.toInt()
                    )
                }
            }
        }

    // Layout hands the content's children to the remembered policy as measurables in composition
    // order, which is also the placement order.
    Layout(
        content = content,
        measurePolicy = layoutPolicy,
        modifier = Modifier
    )
}

/**
 * Stacks full-width children one per row or pairs them two per row, with the same density
 * conversion and keyed policy as the horizontal group.
 */
@Composable
private fun VerticalButtonGroup(
    buttonGroupType: FdsButtonGroupType,
    density: Density,
    content: @Composable () -> Unit
) {
    val spacing = with(density) { S4AvmTheme.spacings.s4_spacing_XS.toPx() }
    val verticalSpacing = with(density) { S4AvmTheme.spacings.s4_spacing_M.toPx() }

    val layoutPolicy =
        remember(buttonGroupType, verticalSpacing, spacing) {
            // The cast requires a Vertical type; any other value makes measurement throw.
            MeasurePolicy { measurables, constraints ->
                when (buttonGroupType as FdsButtonGroupType.Vertical) {
                    FdsButtonGroupType.Vertical.Filled.Default -> measureColumnFilled(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = verticalSpacing.toInt(),
                        spacing = spacing.toInt()
                    )

                    FdsButtonGroupType.Vertical.Filled.TwoPerRow -> measureTwoPerRow(
                        measurables = measurables,
                        constraints = constraints,
                        startEndPadding = verticalSpacing.toInt(),
                        spacing = spacing.toInt()
                    )
                }
            }
        }

    Layout(
        content = content,
        measurePolicy = layoutPolicy,
        modifier = Modifier
    )
}

private fun MeasureScope.measureTwoPerRow(
    measurables: List<Measurable>,
    constraints: Constraints,
    startEndPadding: Int,
    spacing: Int
): MeasureResult {
    val itemCount = measurables.size

    // chunked keeps order, so pair k holds children 2k and 2k+1, matching the flat placeable index
    // used in placeTwoPerRow.
    val rowsOfTwo = measurables.chunked(2)
    // This sums the vertical gaps between rows, one fewer than the row count: 3 rows with spacing
    // 8 give 16.
    val totalItemsHorizontalSpacing = (rowsOfTwo.size - 1) * spacing

    // Example: maxWidth 400 and padding 16 leave 368 px.
    val availableWidth = constraints.maxWidth - (startEndPadding * 2)

    // A trailing odd item takes the full width, all others share a row by two
    val placeables = measurables.mapIndexed { index, measurable ->
        when {
            index == (measurables.size - 1) && itemCount % 2 != 0 -> {
                measurable.measure(
                    constraints.copy(
                        minWidth = availableWidth,
                        maxWidth = availableWidth,
                        minHeight = constraints.minHeight,
                        maxHeight = constraints.maxHeight
                    )
                )
            }

            else -> {
                // Each paired child gets exactly half of what remains after one gap: with 368 and
                // spacing 8 that is 180, and 180 + 8 + 180 fills 368; an odd remainder leaves 1 px
                // unused.
                measurable.measure(
                    constraints.copy(
                        minWidth = (availableWidth - spacing) / 2,
                        maxWidth = (availableWidth - spacing) / 2,
                    )
                )
            }
        }
    }

    val measuredWidth = availableWidth

    // Every row is counted at the tallest child's height, so 3 children of height 48 make 2 rows:
    // 48 × 2 + 8 = 104 px.
    val measuredHeight = placeables.maxOf { it.height } * rowsOfTwo.size + totalItemsHorizontalSpacing

    return layout(
        width = measuredWidth,
        height = measuredHeight,
        placementBlock = {
            placeTwoPerRow(
                rowsOfTwo = rowsOfTwo,
                startEndPadding = startEndPadding,
                placeables = placeables,
                spacing = spacing,
                scope = this
            )
        }
    )
}

/**
 * Places children row by row from the top, reading placeables through a running index because the
 * rows hold measurables, not placeables.
 */
private fun placeTwoPerRow(
    rowsOfTwo: List<List<Measurable>>,
    startEndPadding: Int,
    placeables: List<Placeable>,
    spacing: Int,
    scope: Placeable.PlacementScope
) {
    var placeableIndex = 0
    var yPosition = 0

    rowsOfTwo.forEachIndexed { index, pair ->
        var xPosition = startEndPadding

        pair.forEachIndexed { pairIndex, _ ->
            val placeable = placeables[placeableIndex]
            with(scope) {
                placeable.placeRelative(
                    x = xPosition,
                    y = yPosition
                )
            }
            // Only the first child of a full pair adds the gap, so the second starts at padding +
            // width + spacing; a lone trailing child starts at the padding and adds none.
            xPosition += placeable.width + if (pairIndex == 0 && pair.size == 2) spacing else 0
            placeableIndex++
        }

        // Every row advances by the tallest item of the whole group
        yPosition += placeables.maxOf { it.height } + spacing
    }
}

/**
 * Forces every child to the same width so the row spans the available width with equal gaps;
 * children keep their own heights and are top-aligned at y 0.
 */
private fun MeasureScope.measureEqualWidths(
    measurables: List<Measurable>,
    constraints: Constraints,
    startEndPadding: Int,
    spacing: Int
): MeasureResult {
    val itemCount = measurables.size
    val availableWidth = constraints.maxWidth - (startEndPadding * 2)

    val totalItemsHorizontalSpacing = (itemCount - 1) * spacing

    // Example: 368 px, 3 children, spacing 8 gives (368 − 16) / 3 = 117 by integer division,
    // leaving 1 px after the last child; coerceAtLeast keeps the width at 0 or more when the gaps
    // alone exceed the space, and one child or none takes the whole width.
    val equalWidth = if (itemCount > 1) {
        ((availableWidth - totalItemsHorizontalSpacing) / itemCount).coerceAtLeast(0)
    } else {
        availableWidth
    }

    // Min and max width are both set, so each child measures at exactly equalWidth while height
    // limits come from the parent.
    val placeables = measurables.map { it.measure(constraints.copy(minWidth = equalWidth, maxWidth = equalWidth)) }

    val measuredWidth = availableWidth
    // An empty group yields height 0.
    val measuredHeight = placeables.maxOfOrNull { it.height } ?: 0

    return layout(
        width = measuredWidth,
        height = measuredHeight,
        placementBlock = {
            placeEqualWidths(
                startPadding = startEndPadding,
                placeables = placeables,
                itemWidth = equalWidth,
                itemCount = itemCount,
                spacing = spacing,
                scope = this
            )
        }
    )
}

/**
 * Measures children at their natural size under the parent's constraints and reports the full max
 * width, so the end alignment is computed against the whole width, not the padded area.
 */
private fun MeasureScope.measureRowWrapped(
    measurables: List<Measurable>,
    constraints: Constraints,
    startEndPadding: Int,
    spacing: Int
): MeasureResult {
    val itemCount = measurables.size

    // Children get the unmodified constraints, so any minimum width from the parent applies to
    // each child.
    val placeables = measurables.map { it.measure(constraints) }

    val maxHeight = placeables.maxOfOrNull { it.height } ?: 0

    val measuredWidth = constraints.maxWidth
    val measuredHeight = maxHeight

    // The row's content span, widths plus one gap between neighbours: widths 100 and 120 with
    // spacing 8 give 228.
    val spacingTotal = placeables.sumOf { it.width } + (itemCount - 1) * spacing

    return layout(
        width = measuredWidth,
        height = measuredHeight,
        placementBlock = {
            placeRowEnd(
                width = measuredWidth,
                containedWidth = spacingTotal,
                spacing = spacing,
                scope = this,
                startEndPadding = startEndPadding,
                placeables = placeables
            )
        }
    )
}

/**
 * Children keep their measured widths and run left to right from the start padding; the reported
 * width excludes both paddings.
 */
private fun MeasureScope.measureRowFilled(
    measurables: List<Measurable>,
    constraints: Constraints,
    startEndPadding: Int,
    spacing: Int
): MeasureResult {
    val itemCount = measurables.size

    val placeables = measurables.map { it.measure(constraints) }

    val maxHeight = placeables.maxOfOrNull { it.height } ?: 0

    // Example: 400 − 2 × 16 = 368.
    val measuredWidth = constraints.maxWidth - (startEndPadding * 2)
    val measuredHeight = maxHeight

    return layout(
        width = measuredWidth,
        height = measuredHeight,
        placementBlock = {
            placeRowFilled(
                startPadding = startEndPadding,
                itemCount = itemCount,
                spacing = spacing,
                scope = this,
                placeables = placeables
            )
        }
    )
}

/**
 * Stacks children vertically, each forced to the full padded width.
 */
private fun MeasureScope.measureColumnFilled(
    measurables: List<Measurable>,
    constraints: Constraints,
    startEndPadding: Int,
    spacing: Int
): MeasureResult {
    val itemCount = measurables.size
    val availableWidth = constraints.maxWidth - (startEndPadding * 2)

    val totalItemsHorizontalSpacing = (itemCount - 1) * spacing

    // Min and max height copy the parent's values, so only the width is pinned.
    val placeables = measurables.map {
        it.measure(
            constraints.copy(
                minWidth = availableWidth,
                maxWidth = availableWidth,
                minHeight = constraints.minHeight,
                maxHeight = constraints.maxHeight
            )
        )
    }

    val measuredWidth = availableWidth
    // The column is as tall as all children stacked plus one gap between each neighbouring pair.
    // With no children the height is held at 0.
    val measuredHeight = (placeables.sumOf { it.height } + totalItemsHorizontalSpacing).coerceAtLeast(0)

    return layout(
        width = measuredWidth,
        height = measuredHeight,
        placementBlock = {
            placeColumn(
                scope = this,
                startEndPadding = startEndPadding,
                itemCount = itemCount,
                spacing = spacing,
                placeables = placeables
            )
        }
    )
}

/**
 * Places each child at the start padding and moves the y cursor down by its height plus one gap:
 * with heights 48 and 48 and spacing 8, the second child starts at y 56.
 */
private fun placeColumn(
    scope: Placeable.PlacementScope,
    startEndPadding: Int,
    itemCount: Int,
    spacing: Int,
    placeables: List<Placeable>
) {
    var yPosition = 0
    placeables.forEachIndexed { index, placeable ->
        with(scope) {
            placeable.placeRelative(
                x = startEndPadding,
                y = yPosition
            )
        }
        yPosition += placeable.height + if (index < itemCount - 1) spacing else 0
    }
}

/**
 * Advances by itemWidth rather than each placeable's width, relying on every child having been
 * measured at exactly that width.
 */
private fun placeEqualWidths(
    startPadding: Int,
    placeables: List<Placeable>,
    itemWidth: Int,
    itemCount: Int,
    spacing: Int,
    scope: Placeable.PlacementScope
) {
    var xPosition = startPadding
    placeables.forEachIndexed { index, placeable ->
        with(scope) {
            placeable.placeRelative(
                x = xPosition,
                y = 0
            )
        }
        xPosition += itemWidth + if (index < itemCount - 1) spacing else 0
    }
}

// Aligns the row to the end, leaving startEndPadding after the last item
private fun placeRowEnd(
    width: Int,
    containedWidth: Int,
    spacing: Int,
    scope: Placeable.PlacementScope,
    startEndPadding: Int,
    placeables: List<Placeable>
) {
    // Example: width 400, content span 228 and padding 16 give a start x of 156; children land at
    // 156 and 264, and the second ends at 384, 16 px from the right edge.
    val totalWidth = width - containedWidth - startEndPadding
    var xPosition = totalWidth
    placeables.forEach { placeable ->
        with(scope) {
            placeable.placeRelative(
                x = xPosition,
                y = 0
            )
        }
        // A gap follows every child, matching the (itemCount − 1) gaps counted in containedWidth,
        // since the gap after the last child is never used for placement.
        xPosition += placeable.width + spacing
    }
}

/**
 * Left-aligned row: the first child sits at startPadding, each next one after the previous width
 * plus spacing, all at y 0 so children of different heights are top-aligned.
 */
private fun placeRowFilled(
    startPadding: Int,
    itemCount: Int,
    spacing: Int,
    scope: Placeable.PlacementScope,
    placeables: List<Placeable>
) {
    var xPosition = startPadding
    placeables.forEachIndexed { index, placeable ->
        with(scope) {
            placeable.placeRelative(
                x = xPosition,
                y = 0
            )
        }
        xPosition += placeable.width + if (index < itemCount - 1) spacing else 0
    }
}
