package app.acm

import acm.R

/**
 * Raw resources of the push messaging setup.
 */
object RawResources {
    /** The relay's certificate, the only one the relay client trusts. */
    val certificate = R.raw.relay_certificate
}
