/*
 * Unbound, mutable reference to BoxData.realmBoxCredentialsContainer for any BoxData passed in;
 * credentialsContainerInstance can be reused because the class holds no per-target state.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class CredentialsContainerProperty : MutablePropertyReference1Impl(BoxData::class.java, "realmBoxCredentialsContainer", "getRealmBoxCredentialsContainer()Lde/zalriza/android/database/database/models/BoxCredentialsContainer;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).realmBoxCredentialsContainer
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).realmBoxCredentialsContainer = value as BoxCredentialsContainer?
    }
    companion object {
        internal val credentialsContainerInstance = CredentialsContainerProperty()
    }
}
