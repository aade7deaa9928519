/*
 * Unbound, mutable reference to BoxData.pinnedPublicKeyFingerprint, a non-null String read and
 * written on each BoxData passed in.
 */
package de.zalriza.android.database.database.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class PinnedPublicKeyFingerprintProperty : MutablePropertyReference1Impl(BoxData::class.java, "pinnedPublicKeyFingerprint", "getPinnedPublicKeyFingerprint()Ljava/lang/String;", 0) {
    override fun get(target: Any?): Any? {
        return (target as BoxData).pinnedPublicKeyFingerprint
    }
    override fun set(target: Any?, value: Any?) {
        (target as BoxData).pinnedPublicKeyFingerprint = value as String
    }
    companion object {
        internal val pinnedPublicKeyFingerprintInstance = PinnedPublicKeyFingerprintProperty()
    }
}
