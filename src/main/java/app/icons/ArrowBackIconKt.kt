/*
 * Builds the auto-mirrored filled back-arrow icon on first read of this extension property and
 * then keeps reusing it. The built ImageVector is stored in a file-level variable, so later reads
 * return the same object. The shape is one filled black path in a 24x24 viewport at 24dp, and
 * autoMirror lets it flip in right-to-left layouts.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons

/**
 * Null until the first read of ArrowBack, then holds the built icon.
 */
private var cachedIcon: ImageVector? = null
public val Icons.AutoMirrored.Filled.ArrowBack: ImageVector
    get() {
        if (cachedIcon != null) {
            return cachedIcon!!
        }
        cachedIcon = ImageVector.Builder(
            name = "AutoMirrored.Filled.ArrowBack",
            defaultWidth = 24.0F.dp,
            defaultHeight = 24.0F.dp,
            viewportWidth = 24.0F,
            viewportHeight = 24.0F,
            autoMirror = true,
        ).addPath(
            pathData = PathBuilder().apply {
                // Traced from (20,11): left to (7.83,11), up to (13.42,5.41), to (12,4), to the
                // tip (4,12), to (12,20), to (13.41,18.59), back to (7.83,13), right to (20,13),
                // then up 2 to close at the start.
                moveTo(20.0F, 11.0F)
                horizontalLineTo(7.83F)
                lineToRelative(5.59F, -5.59F)
                lineTo(12.0F, 4.0F)
                lineToRelative(-8.0F, 8.0F)
                lineToRelative(8.0F, 8.0F)
                lineToRelative(1.41F, -1.41F)
                lineTo(7.83F, 13.0F)
                horizontalLineTo(20.0F)
                verticalLineToRelative(-2.0F)
                close()
            }.nodes,
            pathFillType = DefaultFillType,
            name = "",
            fill = SolidColor(Color.Black),
            fillAlpha = 1.0F,
            stroke = null,
            strokeAlpha = 1.0F,
            strokeLineWidth = 1.0F,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1.0F,
        ).build()
        return cachedIcon!!
    }
