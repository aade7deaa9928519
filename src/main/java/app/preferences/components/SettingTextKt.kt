/*
 * Provides the text pieces of settings rows: a title, a body line with an optional trailing icon,
 * a plain caption, and a connection-status caption. SettingTextItem stacks SettingTitle over
 * SettingBody in a full-width column that is clickable only when onClick is supplied. Every piece
 * uses the theme's primary text colour except SettingStateCaption, which takes its colour from the
 * connection status.
 */
@file:JvmName("SettingTextKt")

package app.preferences.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.telbevia.model.ConnectionStatus
import app.telbevia.model.TelbeViaInfo
import app.telbevia.model.connectionStatusColor
import app.telbevia.model.connectionStatusText
import app.preferences.R
import app.theme2.S4AvmTheme

@Composable
fun SettingBody(text: String?, icon: Int? = null) {
    Row(
        modifier = Modifier.padding(end = S4AvmTheme.spacings.s4_spacing_S),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing or empty text falls back to a placeholder string
        val bodyText = text?.ifEmpty { stringResource(R.string.app_name) } ?: stringResource(R.string.app_name)
        // The weight gives the text all width the icon leaves, pushing a present icon to the row's
        // end; with no icon the text spans the whole row.
        Text(
            text = bodyText,
            modifier = Modifier.weight(1.0f),
            color = S4AvmTheme.colors.textColorPrimary,
            style = S4AvmTheme.typography.s4_Body
        )
        // A null icon leaves only the text, with no reserved 20dp slot.
        if (icon != null) {
            Image(
                modifier = Modifier.size(20.dp),
                painter = painterResource(icon),
                contentDescription = null
            )
        }
    }
}

/**
 * Unlike SettingBody, this has no padding or icon and uses the caption style.
 */
@Composable
fun SettingCaption(text: String?) {
    // A missing or empty text falls back to a placeholder string
    val captionText = text?.ifEmpty { stringResource(R.string.app_name) } ?: stringResource(R.string.app_name)
    Text(
        text = captionText,
        color = S4AvmTheme.colors.textColorPrimary,
        style = S4AvmTheme.typography.s4_Caption
    )
}

/**
 * Both text and colour come from the status, while viewState's display name and connection flag
 * feed only the text.
 */
@Composable
fun SettingStateCaption(telbeViaConnectionStatus: ConnectionStatus, viewState: TelbeViaInfo) {
    Text(
        text = connectionStatusText(telbeViaConnectionStatus, viewState.displayName, viewState.isConnected),
        color = connectionStatusColor(telbeViaConnectionStatus),
        style = S4AvmTheme.typography.s4_Caption
    )
}

/**
 * The default empty text still yields a body line, because SettingBody replaces an empty string
 * with the fallback.
 */
@Composable
fun SettingTextItem(
    title: String,
    text: String? = "",
    icon: Int? = null,
    onClick: (() -> Unit)? = null
) {
    // Padding follows clickable, so the padded margin is part of the click area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = S4AvmTheme.spacings.s4_spacing_M, vertical = S4AvmTheme.spacings.s4_spacing_S)
    ) {
        SettingTitle(title)
        SettingBody(text, icon)
    }
}

/**
 * The modifier lets callers such as SettingIcon set the title's padding.
 */
@Composable
fun SettingTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier,
        color = S4AvmTheme.colors.textColorPrimary,
        style = S4AvmTheme.typography.s4_HeadlineSemiBold
    )
}
