/*
 * Presets title, summary and icon for a support link from resources, replacing any XML values
 * because this init runs after the base one. Each click logs an analytics event before the base
 * click handling opens the link.
 */
package de.zalriza.android.adc.preferences.screen

import app.analytics.events.SettingsEvents
import android.content.Context
import android.util.AttributeSet
import resources.ConnectionStatusStrings
import resources.FritzBoxIcons
import util.ResourceUtils

class SupportLinkPreference(context: Context, attrs: AttributeSet? = null) : LinkPreference(context, attrs) {
    init {
        title = ResourceUtils.getString(context, ConnectionStatusStrings.supportTitle)
        summary = ResourceUtils.getString(context, ConnectionStatusStrings.supportSummary)
        iconResId = FritzBoxIcons.supportIcon
    }

    override fun openLink() {
        // Reassigned before each launch, so the resource URL takes precedence over an XML url
        // attribute.
        url = ResourceUtils.getString(context, ConnectionStatusStrings.supportUrl)
        super.openLink()
    }

    override fun onClick() {
        SettingsEvents.instance.logOpenSupport()
        super.onClick()
    }
}
