/*
 * Applies AvmButton's custom layout attributes through data binding: the label, the enabled state
 * and the progress indicator. Each adapter runs whenever any of its attributes changes. A missing
 * attribute leaves that state as it was, except loading, which falls back to off.
 */
package de.zalriza.android.adc.molecules

import androidx.databinding.BindingAdapter

/**
 * Data binding adapters of AvmButton's layout attributes. Each adapter takes two attributes of
 * which a layout may set either; the one not set arrives as null.
 */
object AvmButtonBindingAdapters {
    /**
     * The label: the given text, or else the text resource.
     */
    @JvmStatic
    @BindingAdapter(value = ["avmButtonTextRes", "avmButtonText"], requireAll = false)
    fun setText(button: AvmButton, textRes: Int?, text: String?) {
        // text wins when both are set. A resource id of 0 counts as no resource, and with neither
        // set the label stays as it was.
        when {
            text != null -> button.setText(text)
            textRes != null && textRes != 0 -> button.setText(textRes)
        }
    }

    /**
     * Disables the button when [disabled] is true, or enables it as [enabled] says.
     */
    @JvmStatic
    @BindingAdapter(value = ["avmButtonDisabled", "avmButtonEnabled"], requireAll = false)
    fun setButtonState(button: AvmButton, disabled: Boolean?, enabled: Boolean?) {
        // disabled wins over enabled: disabled = false together with enabled = false gives an
        // enabled button.
        when {
            disabled != null -> button.isEnabled = !disabled
            enabled != null -> button.isEnabled = enabled
        }
    }

    /**
     * Enables the button as [enabled] says; a button in progress shows its progress indicator.
     */
    @JvmStatic
    @BindingAdapter(value = ["avmButtonEnabled", "avmButtonInProgress"], requireAll = false)
    fun setEnabled(button: AvmButton, enabled: Boolean?, inProgress: Boolean?) {
        // Each value is applied on its own; a null one leaves that state unchanged.
        enabled?.let { button.isEnabled = it }
        inProgress?.let { button.isInProgress = it }
    }

    /**
     * While [loading], the button shows its progress indicator; [enabled], when set, enables it.
     */
    @JvmStatic
    @BindingAdapter(value = ["avmButtonLoading", "avmButtonLoadingEnabled"], requireAll = false)
    fun setButtonLoading(button: AvmButton, loading: Boolean?, enabled: Boolean?) {
        // Unlike the other adapters, an unset loading turns the progress indicator off instead of
        // leaving it as it was.
        button.isInProgress = loading ?: false
        enabled?.let { button.isEnabled = it }
    }
}
