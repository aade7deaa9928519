/*
 * Gson-mapped, Serializable model for the privacy-policy setup step: a required setup state and
 * two optional data-collection flags.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Both flags are nullable Booleans, so "not set" stays distinct from false.
 */
data class ConfigurationPrivacyPolicy(
    @c_2("setupState")
    var setupState: SetupState,

    @c_2("avmDataCollectionEnabled")
    var avmDataCollectionEnabled: Boolean? = null,

    @c_2("isAvmDataCollectionActive")
    var isAvmDataCollectionActive: Boolean? = null
) : Serializable
