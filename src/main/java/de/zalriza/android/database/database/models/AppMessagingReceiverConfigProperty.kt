/*
 * Provides an unbound, mutable reference to BoxData.realmAppMessagingReceiverConfig, so code can
 * read or write that field on whatever BoxData it passes in.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class AppMessagingReceiverConfigProperty : MutablePropertyReference1Impl(BoxData::class.java, "realmAppMessagingReceiverConfig", "getRealmAppMessagingReceiverConfig()Lde/zalriza/android/database/database/models/AppMessagingReceiverConfig;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).realmAppMessagingReceiverConfig
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).realmAppMessagingReceiverConfig = value as AppMessagingReceiverConfig?
    }
    companion object {
        internal val appMessagingReceiverConfigInstance = AppMessagingReceiverConfigProperty()
    }
}
