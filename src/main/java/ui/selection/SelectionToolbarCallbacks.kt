package ui.selection

import androidx.compose.ui.geometry.Rect

/**
 * Every callback is optional; a null entry means that action has no handler.
 */
class SelectionToolbarCallbacks(
    private val onActionModeDestroy: (() -> Unit)? = null,
    private var rect:                Rect = Rect.Zero,
    private var onCopyRequested:     (() -> Unit)? = null,
    private var onPasteRequested:    (() -> Unit)? = null,
    private var onCutRequested:      (() -> Unit)? = null,
    private var onSelectAllRequested:(() -> Unit)? = null,
    private var onAutofillRequested: (() -> Unit)? = null,
)
