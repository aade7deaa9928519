package de.zalriza.android.fritzapp.contacts.viewmodels

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import de.zalriza.android.fritzapp.contacts.search.BindingAdapters
import de.zalriza.android.fritzapp.contacts.search.EmphasizeableByNormalProperties
import kotlin.jvm.JvmStatic
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

sealed class TitledContentViewModel(
        val title: Int,
        val content: String,
        private val isPhoneIconEnabled: Boolean,
        val name: String,
        val isBlocked: Boolean
) : EmphasizeableByNormalProperties {
    /**
     * Internal passes -1 as title because it has no string resource; setText treats -1 as "no
     * title".
     */
    class Internal(
            content: String,
            name: String
    ) : TitledContentViewModel(-1, content, true, name, false) {
        /**
         * Internal overrides the base map so search emphasis covers the name as well as the
         * content; the other subtypes emphasize content only.
         */
        override val emphasizeableByNormalProperties: Map<KProperty0<*>, KMutableProperty0<*>>
            get() = mapOf(this::content to ::emphasizedContent, this::name to ::emphasizedName)
    }

    class Phone(@StringRes title: Int, content: String) : TitledContentViewModel(title, content, true, "", false)
    class Email(@StringRes title: Int, content: String) : TitledContentViewModel(title, content, false, "", false)
    class Router(
            @StringRes title: Int,
            content: String,
            isBlocked: Boolean
    ) : TitledContentViewModel(title, content, true, "", isBlocked)

    /** Spannable String with optional color spans */
    var emphasizedName: SpannableStringBuilder? = null
    /**
     * Null until a search emphasizes the content.
     */
    var emphasizedContent: SpannableStringBuilder? = null

    override val emphasizeableByNormalProperties: Map<KProperty0<*>, KMutableProperty0<*>>
        get() = mapOf(
                this::content to ::emphasizedContent
        )

    /**
     * Both callbacks must be assigned before the view can be clicked, otherwise the lateinit
     * access throws.
     */
    lateinit var onTitledContactClick: ((View, TitledContentViewModel) -> Unit)
    lateinit var onTitledContactLongClick: ((View, TitledContentViewModel) -> Boolean)

    /**
     * A blocked Router shows the blocked icon instead of the phone icon; Email never shows either
     * because its phone icon is disabled.
     */
    val isPhoneIconVisible
        get() = isPhoneIconEnabled && !isBlocked

    val isBlockedIconVisible
        get() = isPhoneIconEnabled && isBlocked

    fun onClick(view: View) {
        onTitledContactClick(view, this)
    }

    /**
     * The returned Boolean is passed through as the long-click result, telling the view whether
     * the event was consumed.
     */
    fun onLongClick(view: View): Boolean {
        return onTitledContactLongClick(view, this)
    }

    override fun toString(): String {
        return "TitledContentViewModel(title=$title, content='$content', isPhoneIconEnabled=$isPhoneIconEnabled, isBlocked==$isBlocked)"
    }

    /**
     * Utility method that sets an emphasized text, similar to
     * [BindingAdapters.setEmphasizedText] but conditionally sets [titleResourceID] instead.
     *
     * This can be used to set a default text, e.g. "Phone", if the [name] parameter is empty.
     *
     * @param textView The text view which needs a text in which specific [BackgroundColorSpan]s
     *                  are set.
     * @param [titleResourceID] A ResID for a String resource, which will be set instead of the
     *                          emphasized text if [name] is empty and [titleResourceID] not -1
     * @param [name] The text that should be used if [titleResourceID] is -1
     * @param emphasizedName A [Spannable] that derived from [name] and contains [BackgroundColorSpan]s
     */
    companion object {
        @JvmStatic fun setText(
                textView: TextView,
                @StringRes titleResourceID: Int = -1,
                name: String = "",
                emphasizedName: SpannableStringBuilder? = null
        ) {
            // The title resource is used only when name is empty and a real resource ID was
            // passed; -1 marks "no resource", so Internal entries (title -1) always go through the
            // emphasized-name path, even with an empty name.
            if (name.isEmpty() && titleResourceID != -1) {
                textView.setText(titleResourceID)
            } else {
                BindingAdapters.setEmphasizedText(textView, name, emphasizedName)
            }
        }
    }
}
