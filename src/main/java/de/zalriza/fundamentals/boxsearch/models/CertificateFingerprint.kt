/*
 * Holds a certificate's fingerprints plus an invalid flag and passes them between Android
 * components as a Parcelable. Equality, hashing and the parcel layout all cover the same four
 * fields, the private flag included. Two instances with equal strings but different validity are
 * therefore unequal. The reader must take fields in the order writeToParcel writes them.
 */
package de.zalriza.fundamentals.boxsearch.models

import android.os.Parcel
import android.os.Parcelable

class CertificateFingerprint(
    val certificateFingerprint: String?,
    val publicKeyFingerprint: String?,
    val userFriendlyCertificateFingerprint: String?,
    private val isInvalid: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        // All four fields must match, and a null string equals only null.
        return this === other || (other is CertificateFingerprint && certificateFingerprint == other.certificateFingerprint && publicKeyFingerprint == other.publicKeyFingerprint && userFriendlyCertificateFingerprint == other.userFriendlyCertificateFingerprint && isInvalid == other.isInvalid)
    }

    override fun hashCode(): Int {
        var result = certificateFingerprint?.hashCode() ?: 0
        result = 31 * result + (publicKeyFingerprint?.hashCode() ?: 0)
        result = 31 * result + (userFriendlyCertificateFingerprint?.hashCode() ?: 0)
        // The flag adds 1 or 0, the same encoding used in the parcel.
        result = 31 * result + (if (isInvalid) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CertificateFingerprint(certificateFingerprint=$certificateFingerprint, publicKeyFingerprint=$publicKeyFingerprint, userFriendlyCertificateFingerprint=$userFriendlyCertificateFingerprint, isInvalid=$isInvalid)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable strings go in directly, and readString hands null back, so no presence flag is
        // needed.
        parcel.writeString(certificateFingerprint)
        parcel.writeString(publicKeyFingerprint)
        parcel.writeString(userFriendlyCertificateFingerprint)
        parcel.writeInt(if (isInvalid) 1 else 0)
    }

    class CertificateFingerprintCreator : Parcelable.Creator<CertificateFingerprint> {
        override fun createFromParcel(parcel: Parcel): CertificateFingerprint {
            return CertificateFingerprint(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CertificateFingerprint?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CertificateFingerprint> = CertificateFingerprintCreator()
    }
}
