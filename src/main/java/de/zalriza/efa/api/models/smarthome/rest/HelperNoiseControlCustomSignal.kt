package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Configuration properties for a custom noise signal.
 *
 * @property lowerFrequencyBound Lower frequency bound of the noise signal.
 * @property higherFrequencyBound Higher frequency bound of the noise signal.
 * @property signalDuration Duration of the noise signal.
 * @property switchingMode The switching mode of the noise signal.
 */
class HelperNoiseControlCustomSignal(
    @c_2("lowerFrequencyBound")
    val lowerFrequencyBound: BigDecimal? = null,

    @c_2("higherFrequencyBound")
    val higherFrequencyBound: BigDecimal? = null,

    @c_2("signalDuration")
    val signalDuration: Int? = null,

    @c_2("switchingMode")
    val switchingMode: SwitchingMode? = null,
) : Serializable {
    /**
     * BigDecimal equals counts scale, so 100 and 100.0 as a frequency bound make otherwise equal
     * signals unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperNoiseControlCustomSignal) return false

        if (lowerFrequencyBound != other.lowerFrequencyBound) return false
        if (higherFrequencyBound != other.higherFrequencyBound) return false
        if (signalDuration != other.signalDuration) return false
        if (switchingMode != other.switchingMode) return false

        return true
    }

    /**
     * Same field order as equals. Enum hashCode is identity-based, so this value can differ
     * between JVM runs and should not be persisted.
     */
    override fun hashCode(): Int {
        var result = lowerFrequencyBound?.hashCode() ?: 0
        result = 31 * result + (higherFrequencyBound?.hashCode() ?: 0)
        result = 31 * result + (signalDuration?.hashCode() ?: 0)
        result = 31 * result + (switchingMode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperNoiseControlCustomSignal(lowerFrequencyBound=$lowerFrequencyBound, higherFrequencyBound=$higherFrequencyBound, signalDuration=$signalDuration, switchingMode=$switchingMode)"

    /**
     * The switching mode of a custom noise signal.
     */
    enum class SwitchingMode {
        /**
         * This enum has an UNKNOWN wire value while NoiseMode does not; the two enums declare
         * different sets.
         */
        @c_2("signal")
        SIGNAL,

        @c_2("silence")
        SILENCE,

        @c_2("unknown")
        UNKNOWN,
    }
}
