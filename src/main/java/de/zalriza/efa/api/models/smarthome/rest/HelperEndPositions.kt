package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Configuration properties for end positions.
 *
 * @property upperEndPositionEnabled Whether the upper end position is enabled.
 * @property lowerEndPositionEnabled Whether the lower end position is enabled.
 * @property motorReversedActive Whether the motor turn direction is reversed.
 * @property triggerReset Whether a reset is triggered.
 */
class HelperEndPositions(
    @c_2("upperEndPositionEnabled")
    val upperEndPositionEnabled: Boolean? = null,

    @c_2("lowerEndPositionEnabled")
    val lowerEndPositionEnabled: Boolean? = null,

    @c_2("motorReversedActive")
    val motorReversedActive: Boolean? = null,

    @c_2("triggerReset")
    val triggerReset: Boolean? = null,
) : Serializable {
    /**
     * Equality is by value over all four flags, so two instances with the same nullable flags
     * compare equal regardless of identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperEndPositions) return false

        // A null flag equals only another null flag, so an unset flag differs from an explicit
        // false.
        if (upperEndPositionEnabled != other.upperEndPositionEnabled) return false
        if (lowerEndPositionEnabled != other.lowerEndPositionEnabled) return false
        if (motorReversedActive != other.motorReversedActive) return false
        if (triggerReset != other.triggerReset) return false

        return true
    }

    /**
     * Must combine exactly the fields compared in equals; a field added to one needs adding to the
     * other. Null contributes 0.
     */
    override fun hashCode(): Int {
        var result = upperEndPositionEnabled?.hashCode() ?: 0
        result = 31 * result + (lowerEndPositionEnabled?.hashCode() ?: 0)
        result = 31 * result + (motorReversedActive?.hashCode() ?: 0)
        result = 31 * result + (triggerReset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperEndPositions(upperEndPositionEnabled=$upperEndPositionEnabled, lowerEndPositionEnabled=$lowerEndPositionEnabled, motorReversedActive=$motorReversedActive, triggerReset=$triggerReset)"
}
