/*
 * Supplies the SHA1 fingerprints a box connection accepts and keeps the one pinned for it. Each
 * instance contributes its own trusted key, and a process-wide list shared by all instances adds
 * the global ones.
 */
package de.zalriza.android.core.boxconnection

import boxapi.FinderListener
import de.zalriza.efa.api.models.Fingerprint

class TrustedFingerprintStore(
    /**
     * A fingerprint of the public key of a box device
     */
    var trustedPublicKeyFingerprint: Fingerprint? = null
) : FinderListener {
    private var fingerprint: Fingerprint? = null

    override fun getHashType(): Fingerprint.Type = Fingerprint.Type.SHA1

    override fun setPinnedFingerprint(fingerprint: Fingerprint) {
        this.fingerprint = fingerprint
    }

    override fun getFingerprints(): List<Fingerprint> =
        mutableListOf<Fingerprint>().apply {
            trustedPublicKeyFingerprint?.let(::add)
            synchronized(globalFingerprints) {
                addAll(globalFingerprints)
            }
        }

    override fun getPinnedFingerprint(): Fingerprint? = fingerprint

    companion object {
        private val globalFingerprints: MutableList<Fingerprint> = ArrayList()

        fun addGlobalFingerprint(fingerprint: Fingerprint) {
            synchronized(globalFingerprints) {
                if (!globalFingerprints.contains(fingerprint)) {
                    globalFingerprints.add(fingerprint)
                }
            }
        }
    }
}
