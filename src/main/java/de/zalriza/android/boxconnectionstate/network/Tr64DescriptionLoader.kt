/*
 * Fetches the UDN and originUDN values from the box's tr64desc.xml on port 49000 and pairs them as
 * MigrationUDNs, returning null when either is absent.
 */
package de.zalriza.android.boxconnectionstate.network

import android.net.Network
import logging.Logger
import http.XmlFetcher
import java.net.URL

/**
 * Loads interesting information from the tr64desc.xml
 */
internal object Tr64DescriptionLoader {

    /**
     * Loads interesting data from the matching tr64desc.xml endpoint of the box as [MigrationUDNs].
     */
    fun loadTr64Description(
        logger: Logger,
        network: Network,
        ipAddress: String,
        userAgent: String,
    ): MigrationUDNs? {
        logger.logError("Tr64DescriptionLoader", "loading tr64desc.xml from $ipAddress")
        // Port and path are fixed; only the address varies.
        val url = URL("http://$ipAddress:49000/tr64desc.xml")
        val values = XmlFetcher.fetchValues(
            url = url,
            keys = listOf("UDN", "originUDN"),
            network = network,
            userAgent = userAgent,
            logger = logger,
        )
        // Both keys must be present, so a box that reports only UDN yields null rather than a
        // partial result.
        val originUdn = values["originUDN"] ?: return null
        val udn = values["UDN"] ?: return null
        return MigrationUDNs(originUdn = originUdn, actualUdn = udn)
    }
}
