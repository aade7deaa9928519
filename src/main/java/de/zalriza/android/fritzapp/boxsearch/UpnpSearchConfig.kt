/*
 * Configures the device finder. It takes the user agent from AppInfoHolder, turns IPv6 on and
 * gives each config instance its own EfaLogger through getCache. The companion holds the three
 * UPnP search target URNs.
 */
package de.zalriza.android.fritzapp.boxsearch

import app.client.DefaultFinderConfig
import de.zalriza.android.core.boxconnection.AppInfoHolder
import de.zalriza.android.core.boxconnection.EfaLogger

class UpnpSearchConfig : DefaultFinderConfig() {
    override fun getUserAgent(): String = AppInfoHolder.getUserAgent()
    override fun getCache(): EfaLogger {
        return connection
    }

    override fun isIpv6Enabled(): Boolean = true

    private val connection: EfaLogger = EfaLogger()

    companion object {
        private val upnpSearchTargets: Array<String> = arrayOf(
            "urn:dslforum-org:device:InternetGatewayDevice:1",
            "urn:schemas-upnp-org:device:InternetGatewayDevice:1",
            "urn:schemas-upnp-org:device:telbevia:1"
        )

        // The same array instance is returned on every call, so any change to its elements is seen
        // by all later callers.
        fun getUpnpSearchTargets(): Array<String> {
            return upnpSearchTargets
        }
    }
}
