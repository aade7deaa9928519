/*
 * Carries a certificate's fingerprints and an invalid flag as a Parcelable value object with
 * field-by-field equality. writeToParcel writes the three nullable strings and then the flag as an
 * int, and CertificateFingerprintCreator reads them back in exactly that order. Any change to the
 * field order has to be made on both sides at once.
 */
package app.box

import android.os.Parcel
import android.os.Parcelable

class CertificateFingerprint(
    val certificateFingerprint: String?,
    val publicKeyFingerprint: String?,
    val userFriendlyCertificateFingerprint: String?,
    val isInvalid: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CertificateFingerprint> = CertificateFingerprintCreator()
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateFingerprint) return false

        if (certificateFingerprint != other.certificateFingerprint) return false
        if (publicKeyFingerprint != other.publicKeyFingerprint) return false
        if (userFriendlyCertificateFingerprint != other.userFriendlyCertificateFingerprint) return false
        if (isInvalid != other.isInvalid) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null fingerprint contributes 0, so instances whose strings are all null still hash
        // consistently with equals.
        var result = certificateFingerprint?.hashCode() ?: 0
        result = 31 * result + (publicKeyFingerprint?.hashCode() ?: 0)
        result = 31 * result + (userFriendlyCertificateFingerprint?.hashCode() ?: 0)
        result = 31 * result + isInvalid.hashCode()
        return result
    }

    override fun toString(): String {
        return "CertificateFingerprint(certificateFingerprint=$certificateFingerprint, " +
                "publicKeyFingerprint=$publicKeyFingerprint, " +
                "userFriendlyCertificateFingerprint=" +
                "$userFriendlyCertificateFingerprint, isInvalid=$isInvalid)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so every string field can be absent without any extra marker.
        dest.writeString(certificateFingerprint)
        dest.writeString(publicKeyFingerprint)
        dest.writeString(userFriendlyCertificateFingerprint)
        dest.writeInt(if (isInvalid) 1 else 0)
    }

    class CertificateFingerprintCreator : Parcelable.Creator<CertificateFingerprint> {
        override fun createFromParcel(parcel: Parcel): CertificateFingerprint {
            // Read without a non-null assertion, so a null written by writeToParcel comes back as
            // null instead of throwing.
            val certificateFingerprint = parcel.readString()
            val publicKeyFingerprint = parcel.readString()
            val userFriendlyCertificateFingerprint = parcel.readString()
            // Any non-zero int reads as true; the writer only ever produces 1 or 0.
            val isInvalid = parcel.readInt() != 0
            return CertificateFingerprint(
                certificateFingerprint,
                publicKeyFingerprint,
                userFriendlyCertificateFingerprint,
                isInvalid
            )
        }

        override fun newArray(size: Int): Array<CertificateFingerprint?> = arrayOfNulls(size)
    }
}
