/*
 * Builds the box-info URL from the given address, asks XmlFetcher for the "j:Serial" value over
 * the given network, and returns it unchanged, including null.
 */
package de.zalriza.android.boxconnectionstate.network

import android.net.Network
import logging.Logger
import http.XmlFetcher
import java.net.URL

internal object BoxInfoLoader {

    fun fetchBoxInfo(
        logging: Logger,
        network: Network,
        ipAddress: String,
        userAgent: String,
    ): String? {
        // Uses plain HTTP on the default port, with ipAddress inserted verbatim.
        val boxInfoUrl = URL("http://$ipAddress/jason_boxinfo.xml")
        val value = XmlFetcher.fetchValue(
            url = boxInfoUrl,
            key = "j:Serial",
            network = network,
            userAgent = userAgent,
            logger = logging,
        )
        return value
    }

}
