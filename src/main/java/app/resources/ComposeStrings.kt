package app.resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The text of a string resource inside a composable. */
@Composable
fun string(@StringRes id: Int): String = stringResource(id)
