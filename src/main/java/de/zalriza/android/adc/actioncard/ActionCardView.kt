/*
 * Builds a card view from an inflated binding and configures it once, at construction, from XML
 * attributes. The constructor wraps the incoming context in a theme and inflates the binding into
 * the card. It then reads each styled attribute and passes it to the card's extension functions,
 * in an order where later calls can override earlier ones. In the layout editor preview, nothing
 * is inflated or configured.
 */
package de.zalriza.android.adc.actioncard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import databinding.ActionCardBinding
import de.zalriza.android.adc.molecules.AvmButton
import shared.Colors
import shared.Layouts
import shared.Styleable

class ActionCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
): CardView(
    /**
     * wrap the context with the theme resolved from the attributes
     */
    ContextThemeWrapper(context, AvmButton.Companion.resolveTheme(context, attributeSet)),
    attributeSet,
    defStyleAttr
) {

    /**
     * The three enums are looked up by ordinal from integer XML attributes, so declaration order
     * is the mapping: 0 selects the first constant, and reordering the constants changes which
     * style an attribute value picks.
     */
    internal enum class HeaderStyle {
        WITH_PADDING, FILLED
    }

    internal enum class TopBarStyle {
        GONE, BLUE, ORANGE
    }

    internal enum class BackgroundStyle {
        DEFAULT, BLUE, ORANGE
    }

    /**
     * This is built from the constructor parameter, which shadows the View's context property
     * inside initializers, so it uses the context before theme wrapping.
     */
    internal val inflater = LayoutInflater.from(context)

    /**
     * This is assigned only outside edit mode; in the editor preview, any read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: ActionCardBinding

    init {
        if (!isInEditMode) {
            viewBinding = ActionCardBinding.inflate(inflater, this, true)

            context.obtainStyledAttributes(attributeSet, Styleable.actionCardView).apply {
                (getInt(
                    Styleable.topBarStyle,
                    0
                )).let(::applyTopBarStyle)

                // set topBarImage later to override the style
                getDrawable(Styleable.topBarImage)?.let(::setTopBarImage)

                getDrawable(Styleable.headerImage)?.let(::setHeaderImage)
                (getInt(
                    Styleable.headerStyle,
                    0
                )).let(::applyHeaderStyle)
                (getResourceId(
                    Styleable.headerLayout,
                    Layouts.headerImage
                ).let(::setHeaderLayout))
                getString(Styleable.subtitle)?.let(::setSubtitle)
                getColor(
                    Styleable.subtitleColor,
                    ContextCompat.getColor(context, Colors.subtitleDefault)
                ).let(::setSubtitleColor)
                // A missing title still calls setTitle with an empty string, so the title text is
                // always replaced.
                getString(Styleable.title)?.let(::setTitle) ?: setTitle("")
                getColor(
                    Styleable.titleColor,
                    ContextCompat.getColor(context, Colors.titleDefault)
                ).let(::setTitleColor)
                (getInt(
                    Styleable.backgroundStyle,
                    0
                )).let(::applyBackgroundStyle)
                (getInt(
                    Styleable.textAlignment,
                    0
                )).let(::applyTextAlignment)
                // This must come after every read, because the typed array cannot be used once
                // recycled.
                recycle()
            }
        }
    }
}
