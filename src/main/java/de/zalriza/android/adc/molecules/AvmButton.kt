/*
 * A button made from a LinearLayout and configured from XML. Before the view exists, a companion
 * lookup picks a theme style from the type attribute. The inflated layout supplies a label, start
 * and end icon slots, and start and end progress indicators. Init reads the remaining attributes
 * and pushes them through the property setters. buttonType, the enabled flag and colorOverride
 * decide the background, text appearance and tints, while iconPosition and the progress properties
 * decide which slot of each pair is shown. The setters rely on one another, so init binds progress
 * and icons before the enabled state, which re-tints whatever is visible.
 */
package de.zalriza.android.adc.molecules

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import databinding.AvmButtonBinding
import resources.Colors
import resources.Drawables
import resources.Layouts
import resources.PopupMenuStyle
import resources.Styleables

/**
 * The theme wrapper is built before the superclass constructor runs, so the style chosen by
 * getStyleResId applies to this view; later buttonType changes swap background and text appearance
 * but keep this theme.
 */
@Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
class AvmButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    ContextThemeWrapper(context, getStyleResId(context, attributeSet)),
    attributeSet,
    defStyleAttr
) {

    /**
     * With a non-null root, View.inflate attaches the layout's views to this button and returns
     * the root, so buttonView is the button itself.
     */
    internal val buttonView: View = inflate(context, Layouts.avmButton, this)
    /**
     * The binding finds the label, both icon slots and both progress indicators; every setter
     * works through it, so it must exist before init assigns any property.
     */
    internal val viewBinding = AvmButtonBinding.bind(buttonView)

    /**
     * Sets the position of the icon
     * @see IconPosition
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    var iconPosition: IconPosition = IconPosition.START
        set(position) {
            // Shows exactly one icon slot and hides the other, whether or not a drawable is set,
            // which is why bindIconDrawable skips this setter when there is no icon.
            field = position

            // Update the icon position
            when (position) {
                IconPosition.START -> {
                    viewBinding.avmButtonIconStart.visibility = View.VISIBLE
                    viewBinding.avmButtonIconEnd.visibility = View.GONE
                }
                IconPosition.END -> {
                    viewBinding.avmButtonIconStart.visibility = View.GONE
                    viewBinding.avmButtonIconEnd.visibility = View.VISIBLE
                }
            }
        }

    /**
     * Sets the position of the progress indicator
     * @see ProgressIndicatorPosition
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    var progressIndicatorPosition: ProgressIndicatorPosition = ProgressIndicatorPosition.END
        set(position) {

            field = position

            // Re-running the isInProgress setter with its current value moves the indicator to the
            // slot of the new position.
            isInProgress =
                isInProgress // update the progress indicator
        }

    /**
     * Sets the type of the button
     * @see ButtonType
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    var buttonType: ButtonType = ButtonType.PRIMARY
        set(type) {

            field = type

            // Only background and text appearance follow the type here.
            val drawable = when (type) {
                ButtonType.PRIMARY -> loadDrawable(Drawables.backgroundPrimary)
                ButtonType.SECONDARY -> loadDrawable(Drawables.backgroundSecondary)
                ButtonType.TERTIARY -> loadDrawable(Drawables.backgroundTertiary)
                ButtonType.GRADIENT -> loadDrawable(Drawables.backgroundGradient)
            }

            background = drawable

            // Update the text appearance
            applyTextAppearance(viewBinding.avmButtonText)
        }

    /**
     * Sets whether the button is in progress or not
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    var isInProgress: Boolean = false
        set(inProgress) {
            field = inProgress

            // The other position's slot is always hidden, so at most one indicator shows; the
            // chosen one is tinted from tintColor as it stands at this call.
            when (progressIndicatorPosition) {
                ProgressIndicatorPosition.START -> {
                    viewBinding.avmButtonProgressEnd.visibility = View.GONE
                    viewBinding.avmButtonProgressStart.visibility = if (inProgress) View.VISIBLE else View.GONE
                    viewBinding.avmButtonProgressStart.indeterminateTintList = tintColor
                }
                ProgressIndicatorPosition.END -> {
                    viewBinding.avmButtonProgressStart.visibility = View.GONE
                    viewBinding.avmButtonProgressEnd.visibility = if (inProgress) View.VISIBLE else View.GONE
                    viewBinding.avmButtonProgressEnd.indeterminateTintList = tintColor
                }
            }
        }

    /**
     * Null until setColorOverride, its only writer, stores a color; from then on
     * applyTextAppearance reapplies it after every type change.
     */
    internal var colorOverride: Int? = null
        private set

    /**
     * Runs after the property initializers, so viewBinding exists; the assignments here go through
     * the custom setters, which the declared defaults never triggered.
     */
    init {
        // Obtain custom XML attributes from the layout
        val standardStyleables =
            context.obtainStyledAttributes(attributeSet, STYLEABLE_ATTRS)
        val buttonStyleables =
            context.obtainStyledAttributes(attributeSet, Styleables.avmButton)

        // Set the button type and other properties based on the attributes
        buttonType = ButtonType.values()[buttonStyleables.getInt(Styleables.avmButtonType, 0)]
        val isInProgress = buttonStyleables.getBoolean(Styleables.avmButtonInProgress, false)
        val progressIndicatorStyleables =
            context.obtainStyledAttributes(attributeSet, Styleables.avmButton)
        // The fallback is the property's current value, END, and the same ordinal rule applies.
        val progressIndicatorPosition = ProgressIndicatorPosition.values()[
            progressIndicatorStyleables.getInt(
                Styleables.avmButtonProgressIndicatorPosition,
                this.progressIndicatorPosition.ordinal
            )
        ]
        progressIndicatorStyleables.recycle()

        // This attribute ends up as the activated state, not the enabled state.
        val isEnabled = buttonStyleables.getBoolean(Styleables.avmButtonEnabledSwitch, false)
        val iconDrawable = buttonStyleables.getDrawable(Styleables.avmButtonIcon)

        // Read the icon position, defaulting to END
        val iconPositionStyleables =
            context.obtainStyledAttributes(attributeSet, Styleables.avmButton)
        // Without the attribute the icon goes to END, although the property's own default is
        // START.
        val iconPosition = IconPosition.values()[
            iconPositionStyleables.getInt(Styleables.avmButtonIconPosition, IconPosition.END.ordinal)
        ]
        iconPositionStyleables.recycle()

        // Read the button enabled state from the attributes
        val attrIndex = STYLEABLE_ATTRS.indexOf(android.R.attr.enabled)
        // android:enabled wins when present; otherwise the custom enabled attribute is used, or
        // true when neither is set.
        val isButtonEnabled = standardStyleables.getBoolean(
            attrIndex,
            buttonStyleables.getBoolean(Styleables.avmButtonEnabled, true)
        )

        // Read the button text from the attributes
        val textIndex = STYLEABLE_ATTRS.indexOf(android.R.attr.text)
        // android:text wins over the custom text attribute; with neither, the label is set to
        // null.
        val xmlText =
            standardStyleables.getString(textIndex) ?: buttonStyleables.getString(Styleables.avmButtonText)

        // Apply the attributes
        bindProgressIndicators(isInProgress, progressIndicatorPosition)
        bindEnabledSwitch(isEnabled)
        bindIconDrawable(iconDrawable, iconPosition)
        // The enabled state is bound after progress and icons because setEnabled re-tints only the
        // indicator and icons visible at that moment. Until then tintColor reads the view's
        // default enabled state.
        bindEnabledState(isButtonEnabled)
        bindButtonText(xmlText)

        // Clean up the TypedArrays
        standardStyleables.recycle()
        buttonStyleables.recycle()
    }

    /**
     * Set the position first: its setter already re-runs isInProgress with the old value, and the
     * second assignment applies the XML state to the new slot.
     */
    private fun bindProgressIndicators(inProgress: Boolean, position: ProgressIndicatorPosition) {
        progressIndicatorPosition = position
        isInProgress = inProgress
    }

    /**
     * The switch look: an activated button shows its background's activated (on) state.
     */
    private fun bindEnabledSwitch(enabledSwitch: Boolean) {
        isActivated = enabledSwitch
    }

    /**
     * Both icon slots get the drawable; iconPosition shows one of them. Without a drawable both
     * stay hidden.
     */
    private fun bindIconDrawable(icon: Drawable?, position: IconPosition) {
        // A null drawable clears both slots' images.
        viewBinding.avmButtonIconStart.setImageDrawable(icon)
        viewBinding.avmButtonIconEnd.setImageDrawable(icon)
        if (icon != null) {
            iconPosition = position
        } else {
            viewBinding.avmButtonIconStart.visibility = View.GONE
            viewBinding.avmButtonIconEnd.visibility = View.GONE
        }
    }

    private fun bindEnabledState(enabled: Boolean) {
        // Goes through the overridden setEnabled, so the label, the visible indicator and the
        // tinted icons follow the new state.
        isEnabled = enabled
    }

    /**
     * The label; the button is announced by the given description, or else by its label.
     */
    private fun bindButtonText(text: String?, description: CharSequence? = null) {
        viewBinding.avmButtonText.text = text
        contentDescription = description ?: text
    }

    private fun loadDrawable(id: Int): Drawable? {
        // Loads without a theme, so the drawable is resolved from resources alone and not from the
        // themed context.
        return ResourcesCompat.getDrawable(resources, id, null)
    }

    /**
     * Mirrors the enabled flag onto the label and onto the indicator of the current position only;
     * the other slot is left as it is.
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    private fun setEnabledState(enabled: Boolean) {
        viewBinding.avmButtonText.isEnabled = enabled

        // Set the button enabled state
        val progressIndicator = when (progressIndicatorPosition) {
            ProgressIndicatorPosition.START -> viewBinding.avmButtonProgressStart
            ProgressIndicatorPosition.END -> viewBinding.avmButtonProgressEnd
        }

        progressIndicator.isEnabled = enabled
        // A hidden indicator keeps its old tint; the isInProgress setter tints it again when it is
        // shown.
        if (progressIndicator.visibility == View.VISIBLE) {
            progressIndicator.indeterminateTintList = tintColor
        }

        // Update the icon color
        viewBinding.avmButtonIconStart.also { startIcon ->
            if (startIcon.visibility == View.VISIBLE && startIcon.imageTintList != null) {
                // Only icons that are visible and already carry a tint list are re-tinted, so an
                // icon without one keeps its drawable's own colors.
                startIcon.imageTintList = tintColor
            }
        }

        viewBinding.avmButtonIconEnd.also { endIcon ->
            if (endIcon.visibility == View.VISIBLE && endIcon.imageTintList != null) {
                endIcon.imageTintList = tintColor
            }
        }
    }


    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    fun setText(text: String) {
        // The description stays null, so the button is announced by its label.
        bindButtonText(text, null)
    }

    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    fun setText(@StringRes textId: Int) {
        // Resolved through the button's themed context; an unknown id makes getString throw.
        setText(context.getString(textId))
    }

    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    fun setColorOverride(@ColorInt color: Int) {
        // The color is stored as well as applied, so a later buttonType change, which resets the
        // text appearance, keeps it.
        colorOverride = color

        viewBinding.avmButtonText.setTextColor(color)
    }

    /**
     * setTextAppearance replaces the text color from the style, so the override has to be applied
     * after it, not before.
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    fun applyTextAppearance(textView: AppCompatTextView) {
        val style = when (buttonType) {
            ButtonType.PRIMARY -> PopupMenuStyle.textAppearancePrimary
            ButtonType.SECONDARY -> PopupMenuStyle.textAppearanceSecondary
            ButtonType.TERTIARY -> PopupMenuStyle.textAppearanceTertiary
            ButtonType.GRADIENT -> PopupMenuStyle.textAppearanceGradient
        }

        // Set text appearance
        textView.setTextAppearance(style)

        // Apply overridden text color if provided
        colorOverride?.let { textView.setTextColor(it) }
    }

    /**
     * Computed on every read from buttonType and isEnabled. PRIMARY and GRADIENT use the filled
     * enabled color, SECONDARY and TERTIARY the plain one, and every disabled button shares one
     * color. The list holds a single color, so it does not vary with pressed or other view states.
     */
    @get:Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    val tintColor: ColorStateList
        get() {
            val color = when (buttonType) {
                ButtonType.PRIMARY, ButtonType.GRADIENT ->
                    if (isEnabled) ContextCompat.getColor(context, Colors.tintEnabledFilled) else ContextCompat.getColor(
                        context, Colors.tintDisabled
                    )
                ButtonType.SECONDARY, ButtonType.TERTIARY ->
                    if (isEnabled) ContextCompat.getColor(context, Colors.tintEnabled) else ContextCompat.getColor(
                        context, Colors.tintDisabled
                    )
            }
            return ColorStateList.valueOf(color)
        }

    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    override fun setEnabled(enabled: Boolean) {
        // The base flag is updated first, because tintColor reads isEnabled while setEnabledState
        // re-tints.
        super.setEnabled(enabled)

        setEnabledState(enabled)
    }

    /**
     * The declaration order defines the XML integer values read in init and in getStyleResId.
     */
    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    enum class ButtonType {
        PRIMARY,
        GRADIENT,
        SECONDARY,
        TERTIARY
    }

    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    enum class IconPosition {
        START,
        END
    }

    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    enum class ProgressIndicatorPosition {
        START,
        END
    }

    @Deprecated("This relates to the XML implementation of the AvmButton. XML-Layouts should no longer be built! Use compose and FdsButton instead!")
    companion object {
        private val STYLEABLE_ATTRS = intArrayOf(android.R.attr.enabled, android.R.attr.text)


        /**
         * Lives in the companion because it runs before the instance exists. It reads only the
         * type attribute, with the same ordinal mapping and the same exception for values out of
         * range.
         */
        fun getStyleResId(context: Context, attributeSet: AttributeSet?): Int {
            if (attributeSet == null) {
                // A view created in code without attributes always gets the primary style.
                return PopupMenuStyle.buttonPrimary
            }

            // Get the button type from the attributes
            val typedArray = context.obtainStyledAttributes(attributeSet, Styleables.avmButton)
            val buttonType = typedArray.getInt(Styleables.avmButtonType, 0)
            typedArray.recycle()

            return when (ButtonType.values()[buttonType]) {
                ButtonType.PRIMARY -> PopupMenuStyle.buttonPrimary
                ButtonType.GRADIENT -> PopupMenuStyle.buttonGradient
                ButtonType.SECONDARY -> PopupMenuStyle.buttonSecondary
                ButtonType.TERTIARY -> PopupMenuStyle.buttonTertiary
            }
        }

    }
}
