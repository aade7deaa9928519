/*
 * Draws one settings row for a box, reading its data from the MultiBoxViewModel state flow so that
 * each new state recomposes the row. The row shows the box icon with an optional mesh badge, a
 * text column with name, model, address and connection status, and an optional trailing arrow
 * area. Two callbacks handle taps: onClick covers the whole row and onIconClick covers the arrow
 * area. Each is active only when it is supplied. isEnabled only adds a divider under the row.
 */
package app.preferences

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.icons.BoxIconSource
import app.telbevia.model.getConnectionStatusBackgroundColor
import app.telbevia.model.getConnectionStatusText
import app.preferences.components.SettingBody
import app.preferences.components.SettingCaption
import app.preferences.components.SettingItemDivider
import app.preferences.components.SettingItemHorizontalDivider
import app.preferences.components.SettingStateCaption
import app.preferences.components.SettingTitle
import app.resources.R
import app.theme2.S4AvmTheme

@Composable
fun MultiBoxEntryPreference(
    viewModel: MultiBoxViewModel,
    isEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
    onIconClick: (() -> Unit)? = null,
) {
    // Collection stops while the lifecycle is below STARTED, and every read of state below uses
    // the latest collected value.
    val state by viewModel.getStateFlow.collectAsStateWithLifecycle()
    // When resolveIcon returns null for the model, the fallback map's entry for the same style is
    // used; getValue throws if that map lacks the style.
    val iconRes = BoxIconSource.resolveIcon(
        state.telbeViaModel,
        BoxIconSource.IconStyle.COLORED_MEDIUM,
    ) ?: BoxIconSource.fallbackIcons().getValue(BoxIconSource.IconStyle.COLORED_MEDIUM)
    S4AvmTheme {
        // The status colour is drawn over the row background, and the whole column reacts to taps
        // only when onClick is non-null.
        Column(
            Modifier
                .background(S4AvmTheme.colors.settingRowBackground)
                .background(
                    getConnectionStatusBackgroundColor(connectionStatus = state.telbeViaConnectionStatus),
                )
                .clickable(
                    enabled = onClick != null,
                ) {
                    onClick?.invoke()
                }
        ) {
            Row(
                Modifier
                    .height(IntrinsicSize.Min),
            ) {
                Box(
                    Modifier.padding(top = S4AvmTheme.spacings.s4_spacing_M),
                ) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 22.0F.dp, end = 10.0F.dp)
                            .align(Alignment.TopEnd)
                            .size(dimensionResource(R.dimen.box_icon_size)),
                    )
                    // The 20dp mesh badge shares the Box with the icon and is drawn only for mesh
                    // set products.
                    when {
                        state.isMeshSetProduct -> {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_mesh),
                                contentDescription = null,
                                modifier = Modifier.padding(start = 10.0F.dp, top = S4AvmTheme.spacings.s4_spacing_XS)
                                    .size(20.0F.dp),
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .padding(
                            top = S4AvmTheme.spacings.s4_spacing_M,
                            end = 10.0F.dp,
                        )
                        .weight(1.0F),
                ) {
                    SettingTitle(state.displayName)
                    // With displayName "Office" and model "X", both lines are shown. When they are
                    // equal, the model line is skipped, so the same text does not appear twice.
                    if (state.displayName != state.telbeViaModel) {
                        SettingBody(state.telbeViaModel)
                    }
                    SettingCaption(state.telbeViaIp)
                    // The status text is used only to decide visibility. When it is blank, neither
                    // the small spacer nor the state caption is drawn, but the bottom spacer still
                    // follows.
                    if (getConnectionStatusText(state.telbeViaConnectionStatus, state.telbeViaModel, state.isSelectedDefaultBox).isNotBlank()) {
                        Spacer(
                            modifier = Modifier.size(S4AvmTheme.spacings.s4_spacing_XS),
                        )
                        SettingStateCaption(state.telbeViaConnectionStatus, state)
                    }
                    Spacer(
                        modifier = Modifier.size(S4AvmTheme.spacings.s4_spacing_M),
                    )
                }
                when {
                    // With onIconClick set, the row gets a divider and a 64dp wide, full-height
                    // tap area with the tinted arrow. Without it, the weighted text column extends
                    // to the row's end.
                    onIconClick != null -> {
                        SettingItemHorizontalDivider(
                            startPadding = S4AvmTheme.spacings.s4_spacing_M,
                            endPadding = S4AvmTheme.spacings.s4_spacing_M,
                        )
                        Box(
                            modifier = Modifier
                                .width(64.0F.dp)
                                .fillMaxHeight()
                                .clickable {
                                    onIconClick()
                                },
                            contentAlignment = Alignment.CenterEnd,
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_right),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.Center),
                                contentScale = ContentScale.Crop,
                                colorFilter = ColorFilter.tint(S4AvmTheme.colors.iconTint1),
                            )
                        }
                    }
                }
            }
            when {
                // isEnabled only toggles this divider and does not disable either click handler.
                isEnabled -> {
                    SettingItemDivider(S4AvmTheme.spacings.s4_spacing_XXS)
                }
            }
        }
    }
}
