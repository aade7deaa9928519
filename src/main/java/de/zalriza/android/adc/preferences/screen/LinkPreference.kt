/*
 * Renders a preference row with Jetpack Compose and launches a browsable VIEW intent for its URL
 * when the row is clicked. Styled XML attributes set the URL, the external-app flag, the icon and
 * its tint, the emphasis flag and the subtitle. Each display setter calls notifyChanged so the row
 * is rebound. The composed row's click goes through the item view's performClick, which the
 * Preference framework routes to onClick and then openLink. Each launch reports back through
 * onOpened, onNotFound or onError.
 */
package de.zalriza.android.adc.preferences.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import components.LinkRow
import resources.ColorResources
import resources.ComposeIds
import resources.LinkPreferenceStyleable
import app.theme2.S4AvmTheme
import androidx.core.content.ContextCompat

/** Compose-rendered preference that opens [url] when clicked. */
open class LinkPreference(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
    /**
     * Subclasses may reassign it just before calling the base openLink; null gives an intent with
     * no data URI.
     */
    protected open var url: String? = null
    // When false, the link may only be opened by this app itself
    private var allowExternalApps: Boolean = true
    var iconResId: Int = 0
        set(value) {
            field = value
            notifyChanged()
        }
    var iconColor: Int = ContextCompat.getColor(context, ColorResources.primary)
        set(value) {
            field = value
            notifyChanged()
        }
    var emphasized: Boolean = false
        set(value) {
            field = value
            notifyChanged()
        }
    var subtitle: String = ""
        set(value) {
            field = value
            notifyChanged()
        }

    /**
     * Assignments here go through the setters, so notifyChanged already fires during construction.
     * The iconColor read falls back to the primary color set by the initializer above, which runs
     * first.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, LinkPreferenceStyleable.attrs, 0, 0)
        url = a.getString(LinkPreferenceStyleable.url)
        allowExternalApps = a.getBoolean(LinkPreferenceStyleable.allowExternalApps, true)
        iconResId = a.getResourceId(LinkPreferenceStyleable.icon, 0)
        iconColor = a.getColor(LinkPreferenceStyleable.iconColor, iconColor)
        emphasized = a.getBoolean(LinkPreferenceStyleable.emphasized, false)
        subtitle = a.getString(LinkPreferenceStyleable.subtitle) ?: ""
        a.recycle()
    }

    protected open fun openLink() {
        try {
            val intent =
                Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) }).addCategory(Intent.CATEGORY_BROWSABLE)
            // With the package pinned, only this app's own activities can resolve the intent, and
            // a missing match ends in the ActivityNotFoundException branch.
            if (!allowExternalApps) {
                intent.`package` = context.packageName
            }
            context.startActivity(intent)
            onOpened?.invoke()
        } catch (errNotFound: ActivityNotFoundException) {
            onNotFound?.invoke()
        } catch (err: Exception) {
            onError?.invoke(err)
        }
    }

    var onOpened: (() -> Unit)? = null
    var onNotFound: (() -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val compose =
            holder.itemView.findViewById<ComposeView>(ComposeIds.preferenceComposable)
                ?: throw IllegalArgumentException(
                    "LinkPreference requires a layout with a ComposeView (id: preference_composable)"
                )
        compose.setContent {
            S4AvmTheme {
                val t = title?.toString().orEmpty()
                val s = summary?.toString().orEmpty()
                // Remembered per preference and holder so recompositions reuse one lambda. Going
                // through performClick instead of openLink keeps the framework click path, so
                // subclass onClick overrides still run.
                val onClick = remember(this, holder) { { clickView(holder) } }
                LinkRow(
                    title = t,
                    summary = s,
                    iconResId = iconResId,
                    iconTint = iconColor,
                    emphasized = emphasized,
                    subtitle = subtitle,
                    onClick = onClick,
                )
            }
        }
    }

    fun clickView(holder: PreferenceViewHolder) {
        holder.itemView.performClick()
    }

    override fun onClick() {
        openLink()
    }
}
