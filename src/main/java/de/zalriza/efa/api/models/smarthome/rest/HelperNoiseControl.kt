package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Configuration properties for noise control.
 *
 * @property noiseMode The noise control mode.
 * @property customSignal Configuration properties for a custom noise signal.
 * @property intensity The intensity of the noise control.
 * @property fixedActivePeriod The fixed active period for noise control.
 * @property controlMode How to change the state of the noise control.
 * @property switchDuration How long the noise control should remain activated.
 */
class HelperNoiseControl : Serializable {
    /**
     * lateinit with no default: reading it before a value is set throws
     * UninitializedPropertyAccessException. That applies to equals, hashCode and toString as well,
     * when the payload lacks noiseMode.
     */
    @c_2("noiseMode")
    private lateinit var noiseMode: NoiseMode

    @c_2("customSignal")
    private var customSignal: HelperNoiseControlCustomSignal? = null

    @c_2("intensity")
    private var intensity: Int? = null

    @c_2("fixedActivePeriod")
    private var fixedActivePeriod: HelperNoiseControlFixedActivePeriod? = null

    @c_2("controlMode")
    private var controlMode: HelperControlMode? = null

    @c_2("switchDuration")
    private var switchDuration: HelperSwitchDuration? = null

    /**
     * noiseMode is compared without a null check, so both instances need it initialized.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperNoiseControl) return false

        if (noiseMode != other.noiseMode) return false
        if (customSignal != other.customSignal) return false
        if (intensity != other.intensity) return false
        if (fixedActivePeriod != other.fixedActivePeriod) return false
        if (controlMode != other.controlMode) return false
        if (switchDuration != other.switchDuration) return false

        return true
    }

    override fun hashCode(): Int {
        // Not null-guarded like the other fields, because noiseMode is declared non-null.
        var result = noiseMode.hashCode()
        result = 31 * result + (customSignal?.hashCode() ?: 0)
        result = 31 * result + (intensity?.hashCode() ?: 0)
        result = 31 * result + (fixedActivePeriod?.hashCode() ?: 0)
        result = 31 * result + (controlMode?.hashCode() ?: 0)
        result = 31 * result + (switchDuration?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperNoiseControl(noiseMode=$noiseMode, customSignal=$customSignal, intensity=$intensity, fixedActivePeriod=$fixedActivePeriod, controlMode=$controlMode, switchDuration=$switchDuration)"

    /**
     * The noise control mode.
     */
    enum class NoiseMode {
        /**
         * Enum name and wire value differ here: CUSTOM_SIGNAL serializes as "customSignal".
         */
        @c_2("disabled")
        DISABLED,

        @c_2("clap")
        CLAP,

        @c_2("customSignal")
        CUSTOM_SIGNAL,
    }
}
