/*
 * Wraps the primary mesh device's model name for Gson; equality and hashing depend on modelName
 * alone, and null hashes to 0.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class MeshInformationPrimary(
    @field:ConfigKey("modelName")
    private val modelName: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeshInformationPrimary) return false

        return modelName == other.modelName
    }

    override fun hashCode(): Int {
        return modelName?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MeshInformationPrimary(modelName=$modelName)"
    }

}
