/*
 * Binds a mutable reference to realmBoxCredentialsContainer on the receiver passed in; unlike
 * CredentialsContainerProperty there is no shared instance, so each receiver needs its own object.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BoundCredentialsContainerProperty(boundReceiver: Any?) : MutablePropertyReference0Impl(boundReceiver, BoxData::class.java, "realmBoxCredentialsContainer", "getRealmBoxCredentialsContainer()Lde/zalriza/android/database/database/models/BoxCredentialsContainer;", 0) {
    override fun get(): Any? {
        return (receiver as BoxData).realmBoxCredentialsContainer
    }
    override fun set(value: Any?) {
        (receiver as BoxData).realmBoxCredentialsContainer = value as BoxCredentialsContainer?
    }
}
