/*
 * Carries a level control template for Gson mapping: a mode chosen from four constants plus an
 * integer level that defaults to 0.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFTemplateLevelControl() : Serializable {
    @ConfigKey("mode")
    private lateinit var mode: Mode

    @ConfigKey("level")
    private var level: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemplateLevelControl)
            return false

        // Mode is an enum, so the identity test here matches equals.
        if(this.mode !== other.mode) return false
        if(this.level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        // An unset lateinit mode throws here. Otherwise the result is 31 times the mode's
        // identity-based hash plus level, so level 30 adds 30.
        var result = mode.hashCode()
        result = 31 * result + level.hashCode()
        return result
    }

    override fun toString(): String = "IFTemplateLevelControl(" +
    "mode=$mode, " +
    "level=$level" +
    ")"

    /**
     * Values: fixed,increase,decrease,unknown
     *
     * Values: FIXED,INCREASE,DECREASE,UNKNOWN
     */
    enum class Mode {
        @ConfigKey("fixed") FIXED,
        @ConfigKey("increase") INCREASE,
        @ConfigKey("decrease") DECREASE,
        @ConfigKey("unknown") UNKNOWN
    }
}
