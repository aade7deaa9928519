/*
 * Records a mesh role, optional details of the primary device and a trust flag, read from JSON via
 * Gson, with equality and hashing over these three fields.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class MeshInformation : Serializable {
    @ConfigKey("role")
    private var role = Role.values()[0]
    @ConfigKey("primary")
    private var primary: MeshInformationPrimary? = null
    @ConfigKey("isTrusted")
    private var isTrusted: Boolean? = null

    /**
     * The ConfigKey on each constant makes Gson match the JSON strings primary and secondary, not
     * the uppercase constant names.
     */
    enum class Role {
        @ConfigKey("primary")
        PRIMARY,
        @ConfigKey("secondary")
        SECONDARY
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeshInformation) return false

        if (role != other.role) return false
        if (primary != other.primary) return false
        return isTrusted == other.isTrusted
    }

    override fun hashCode(): Int {
        var result = role.hashCode()
        result = 31 * result + (primary?.hashCode() ?: 0)
        result = 31 * result + (isTrusted?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MeshInformation(role=$role, primary=$primary, isTrusted=$isTrusted)"
    }

}
