/*
 * Binds a mutable reference to realmAppMessagingReceiverConfig of one BoxData given at
 * construction, so get and set take no target and act on that stored receiver.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BoundAppMessagingReceiverConfigProperty(boundReceiver: Any?) : MutablePropertyReference0Impl(boundReceiver, BoxData::class.java, "realmAppMessagingReceiverConfig", "getRealmAppMessagingReceiverConfig()Lde/zalriza/android/database/database/models/AppMessagingReceiverConfig;", 0) {
    override fun get(): Any? {
        // The receiver must be a BoxData, or this cast throws on first use.
        return (receiver as BoxData).realmAppMessagingReceiverConfig
    }
    override fun set(value: Any?) {
        (receiver as BoxData).realmAppMessagingReceiverConfig = value as AppMessagingReceiverConfig?
    }
}
