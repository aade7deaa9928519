/*
 * Holds a box id, that box's certificate fingerprint, a temporary-trust flag and an optional error
 * message, with value equality over all four fields.
 */
package app.box

class CertificateErrorDataHolder(
    val boxId: String,
    val certificateFingerprint: CertificateFingerprint,
    val trustTemporarily: Boolean,
    val errorMessage: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateErrorDataHolder) return false

        if (boxId != other.boxId) return false
        // Delegates to CertificateFingerprint.equals, which compares its four fields, so two
        // separately built fingerprints with the same values match.
        if (certificateFingerprint != other.certificateFingerprint) return false
        if (trustTemporarily != other.trustTemporarily) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = boxId.hashCode()
        result = 31 * result + certificateFingerprint.hashCode()
        result = 31 * result + trustTemporarily.hashCode()
        // A null errorMessage adds 0, consistent with equals treating two null messages as equal.
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CertificateErrorDataHolder(boxId=$boxId, " +
                "certificateFingerprint=$certificateFingerprint, trustTemporarily=" +
                "$trustTemporarily, errorMessage=$errorMessage)"
    }
}
