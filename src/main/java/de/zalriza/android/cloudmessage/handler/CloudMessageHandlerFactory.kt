package de.zalriza.android.cloudmessage.handler

import acmmessage.AcmMessage

fun AcmMessage.createHandler(): CloudMessageHandler<*>? {
    // Unknown types yield null, so the caller must skip the message.
    return when (messageType()) {
        47 -> IncomingCallHandler()
        850 -> BoxMigrationHandler(senderId())
        else -> null
    }
}
