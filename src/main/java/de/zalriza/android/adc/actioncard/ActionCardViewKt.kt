/*
 * Applies each card setting to views in the card's binding, so every function needs viewBinding to
 * be initialized. Style functions either index an enum by ordinal or branch on the raw XML
 * integer, and setters show their target view and fill it. Several functions touch the same views,
 * so call order decides the result: a top bar image overrides the top bar style, and a blue or
 * orange background replaces title and subtitle colors set before it.
 */
package de.zalriza.android.adc.actioncard

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import de.zalriza.android.adc.molecules.AvmButton
import de.zalriza.android.adc.molecules.bindIcon
import shared.ButtonConfig
import shared.Colors
import shared.Dimens
import shared.Drawables
import shared.Ids
import shared.Layouts

/**
 * style must be 0 to 2, because values()[style] throws ArrayIndexOutOfBoundsException for any
 * other value. GONE only hides the bar and keeps any drawable already set.
 */
internal fun ActionCardView.applyTopBarStyle(style: Int) {
    viewBinding.topBarGradient.let { topBar ->
        when (ActionCardView.TopBarStyle.values()[style]) {
            ActionCardView.TopBarStyle.BLUE -> {
                topBar.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ContextCompat.getDrawable(this@applyTopBarStyle.context, Drawables.blueGradient))
                }
            }

            ActionCardView.TopBarStyle.ORANGE -> {
                topBar.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(ContextCompat.getDrawable(this@applyTopBarStyle.context, Drawables.orangeGradient))
                }
            }

            ActionCardView.TopBarStyle.GONE -> {
                topBar.visibility = View.GONE
            }
        }
    }
}

/**
 * This makes the bar visible whatever the top bar style is, which is why the constructor calls it
 * after applyTopBarStyle.
 */
internal fun ActionCardView.setTopBarImage(drawable: Drawable) {
    viewBinding.topBarGradient.apply {
        visibility = View.VISIBLE
        setImageDrawable(drawable)
    }
}

/**
 * Blank or whitespace-only text changes nothing, so the subtitle keeps its layout visibility and
 * previous text.
 */
internal fun ActionCardView.setSubtitle(text: String) {
    viewBinding.subtitle.run {
        if (text.isNotBlank()) {
            visibility = View.VISIBLE
            setText(text)
        }
    }
}

internal fun ActionCardView.setSubtitleColor(@ColorInt color: Int) {
    viewBinding.subtitle.run {
        setTextColor(color)
    }
}

/**
 * A null config is ignored. The button type picks one of four pre-inflated variants, and only that
 * one is shown and wired; the other three keep whatever visibility they already have. The label is
 * resolved from textRes with the card's themed context.
 */
internal fun ActionCardView.setRightButton(data: ButtonConfig?) {
    if (data == null) return
    viewBinding.run {
        val rightButtonView = when (data.type) {
            AvmButton.ButtonType.PRIMARY -> rightButtonPrimary
            AvmButton.ButtonType.GRADIENT -> rightButtonGradient
            AvmButton.ButtonType.SECONDARY -> rightButtonSecondary
            AvmButton.ButtonType.TERTIARY -> rightButtonTertiary
        }

        rightButtonContainer.run {
            visibility = View.VISIBLE
        }

        rightButtonView.run {
            visibility = View.VISIBLE
            setOnClickListener(data.onClick)
            setInProgress(data.inProgress)
            setText(this@setRightButton.context.getString(data.textRes))
            bindIcon(data.iconRes)
        }
    }
}

/**
 * This mirrors setRightButton with the left variants, but it changes no container visibility.
 */
internal fun ActionCardView.setLeftButton(data: ButtonConfig?) {
    if (data == null) return
    viewBinding.run {
        val leftButtonView = when (data.type) {
            AvmButton.ButtonType.PRIMARY -> leftButtonPrimary
            AvmButton.ButtonType.GRADIENT -> leftButtonGradient
            AvmButton.ButtonType.SECONDARY -> leftButtonSecondary
            AvmButton.ButtonType.TERTIARY -> leftButtonTertiary
        }
        leftButtonView.run {
            visibility = View.VISIBLE
            setOnClickListener(data.onClick)
            setInProgress(data.inProgress)
            setText(this@setLeftButton.context.getString(data.textRes))
            bindIcon(data.iconRes)
        }
    }
}

/**
 * Passing the default header image layout returns early, so the constructor's fallback inflates
 * nothing here. Any other layout replaces all children of the offset container and also shows the
 * separator.
 */
internal fun ActionCardView.setHeaderLayout(@LayoutRes headerRes: Int) {
    if (headerRes == Layouts.headerImage) return
    viewBinding.headerLayoutOffset.run {
        visibility = View.VISIBLE
        removeAllViews()
        inflater.inflate(headerRes, this, true)
        viewBinding.headerSeperator.visibility = View.VISIBLE
    }
}

/**
 * The same ordinal rule applies here as in the other styles. FILLED leaves the padding as the
 * layout defines it.
 */
internal fun ActionCardView.applyHeaderStyle(style: Int) {
    viewBinding.headerLayout.run {
        when (ActionCardView.HeaderStyle.values()[style]) {
            ActionCardView.HeaderStyle.WITH_PADDING -> {
                // getDimension returns pixels, e.g. 32px at density 2.0. That pixel value is passed
                // to setPadding, which expects pixels.
                val pixelsSize = resources.getDimension(Dimens.headerPadding).toInt()

                // Views tagged for the two tablet layouts get padding on all four sides; any other
                // view gets zero bottom padding, e.g. 32, 32, 32, 0.
                when (viewBinding.headerLayout.tag) {
                    "tablet720sw" -> setPadding(pixelsSize, pixelsSize, pixelsSize, pixelsSize)
                    "tablet1024w" -> setPadding(pixelsSize, pixelsSize, pixelsSize, pixelsSize)
                    else -> setPadding(pixelsSize, pixelsSize, pixelsSize, 0)
                }
            }

            ActionCardView.HeaderStyle.FILLED -> {}
        }
    }
}

/**
 * This replaces every child of the header with the image layout, then finds the image through the
 * card's whole view tree. A null drawable clears the image.
 */
internal fun ActionCardView.setHeaderImage(drawable: Drawable?) {
    viewBinding.headerLayout.run {
        visibility = View.VISIBLE
        removeAllViews()
        inflater.inflate(Layouts.headerImage, this, true)
        this@setHeaderImage.findViewById<ImageView>(Ids.headerImage)?.setImageDrawable(drawable)
    }
}

/**
 * Unlike setSubtitle, this never changes visibility and accepts blank text.
 */
internal fun ActionCardView.setTitle(text: String) {
    viewBinding.title.setText(text)
}

internal fun ActionCardView.setTitleColor(@ColorInt color: Int) {
    viewBinding.title.run {
        setTextColor(color)
    }
}

/**
 * This branches on raw values rather than an enum: 1 aligns to start, 2 aligns to end, and 0 or
 * any other value centers the text. Only start and end change the flex container's justification;
 * centering leaves it as it was.
 */
internal fun ActionCardView.applyTextAlignment(style: Int) {
    when (style) {
        1 -> { // start
            viewBinding.subtitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            viewBinding.title.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            viewBinding.flexContainer.justifyContent = left
        }

        2 -> { // end
            viewBinding.subtitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            viewBinding.title.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            viewBinding.flexContainer.justifyContent = right
        }

        else -> { // center
            viewBinding.subtitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
            viewBinding.title.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    }
}

/**
 * The same ordinal rule applies here as in the other styles. The local name background is the
 * binding's cardView, so background.background sets that view's drawable.
 */
internal fun ActionCardView.applyBackgroundStyle(style: Int) {
    viewBinding.cardView.let { background ->
        val defaultColor = ContextCompat.getColor(context, Colors.cardBackground)
        val textColor = ContextCompat.getColor(context, Colors.titleDefault)

        when (ActionCardView.BackgroundStyle.values()[style]) {
            // The card background color is reused for text, the separator and tertiary buttons, so
            // content contrasts with the gradient.
            ActionCardView.BackgroundStyle.BLUE -> {
                background.background = ContextCompat.getDrawable(context, Drawables.blueGradient)
                viewBinding.subtitle.setTextColor(defaultColor)
                viewBinding.title.setTextColor(defaultColor)
                viewBinding.headerSeperator.setBackgroundColor(defaultColor)
                viewBinding.rightButtonTertiary.applyColor(defaultColor)
                viewBinding.leftButtonTertiary.applyColor(defaultColor)
                viewBinding.rightButtonSecondary.setBackground(ContextCompat.getDrawable(context, Drawables.buttonBackground))
                viewBinding.leftButtonSecondary.setBackground(ContextCompat.getDrawable(context, Drawables.buttonBackground))
            }

            // Text and the separator take the default title color, while tertiary buttons still
            // get the card background color.
            ActionCardView.BackgroundStyle.ORANGE -> {
                background.background = ContextCompat.getDrawable(context, Drawables.orangeGradient)
                viewBinding.subtitle.setTextColor(textColor)
                viewBinding.title.setTextColor(textColor)
                viewBinding.headerSeperator.setBackgroundColor(textColor)
                viewBinding.rightButtonTertiary.applyColor(defaultColor)
                viewBinding.leftButtonTertiary.applyColor(defaultColor)
                viewBinding.rightButtonSecondary.setBackground(ContextCompat.getDrawable(context, Drawables.buttonBackground))
                viewBinding.leftButtonSecondary.setBackground(ContextCompat.getDrawable(context, Drawables.buttonBackground))
            }

            // This only resets the fill color; text colors set earlier stay as they were.
            ActionCardView.BackgroundStyle.DEFAULT -> {
                background.setBackgroundColor(defaultColor)
            }
        }
    }
}
