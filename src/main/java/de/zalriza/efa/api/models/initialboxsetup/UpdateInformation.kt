/*
 * Describes an installed version and the state of an update query, plus an optional available
 * version with its priority and a description link, all filled by Gson from JSON. equals compares
 * the strings by value and the two enums by identity, which works because each enum constant is a
 * single instance. hashCode folds the same five fields with factor 31 and uses 0 for each null
 * optional, so it stays consistent with equals.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class UpdateInformation : Serializable {

    enum class UpdateQueryState {
        @ConfigKey("idle")
        IDLE,
        @ConfigKey("running")
        RUNNING,
        @ConfigKey("done")
        DONE,
        @ConfigKey("updateAvailable")
        UPDATE_AVAILABLE
    }

    enum class AvailableUpdatePriority {
        @ConfigKey("normal")
        NORMAL,
        @ConfigKey("urgent")
        URGENT
    }

    @ConfigKey("installedVersion")
    private lateinit var installedVersion: String

    @ConfigKey("updateQueryState")
    private lateinit var updateQueryState: UpdateQueryState

    /**
     * Null whenever the JSON omits this key; the priority and URL fields below behave the same
     * way.
     */
    @ConfigKey("availableVersion")
    private var availableVersion: String? = null

    @ConfigKey("availableUpdatePriority")
    private var availableUpdatePriority: AvailableUpdatePriority? = null

    @ConfigKey("versionDescriptionUrl")
    private var versionDescriptionUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is UpdateInformation) return false

        if (installedVersion != other.installedVersion) return false
        if (updateQueryState !== other.updateQueryState) return false
        if (availableVersion != other.availableVersion) return false
        if (availableUpdatePriority !== other.availableUpdatePriority) return false
        if (versionDescriptionUrl != other.versionDescriptionUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // installedVersion and updateQueryState are lateinit, so hashing an instance that Gson
        // left without them throws.
        var result = installedVersion.hashCode()
        result = 31 * result + updateQueryState.hashCode()
        result = 31 * result + (availableVersion?.hashCode() ?: 0)
        result = 31 * result + (availableUpdatePriority?.hashCode() ?: 0)
        result = 31 * result + (versionDescriptionUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateInformation(installedVersion=$installedVersion, updateQueryState=$updateQueryState, availableVersion=$availableVersion, availableUpdatePriority=$availableUpdatePriority, versionDescriptionUrl=$versionDescriptionUrl)"
    }


}
