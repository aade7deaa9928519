/*
 * Picks the handler for an ACM message by its event id, or returns null for any other id.
 */
package de.zalriza.android.cloudmessage.handler

import app.acm2.AcmMessage

fun AcmMessage.createHandler(): CloudMessageHandler<*>? {
    return when (eventId) {
        47 -> IncomingCallHandler()
        850 -> BoxMigrationHandler(boxIdentifier)
        else -> null
    }
}
