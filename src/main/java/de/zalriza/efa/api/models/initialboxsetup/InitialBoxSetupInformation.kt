/*
 * Serializable top-level model of the initial box setup information: a required setup status plus
 * optional blocks for supported locations, internet and SIP providers, location, configuration,
 * update, mesh and device details.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * supportedSipProviders reuses CollectionOfNumbers, the same element type as ConfigurationPhone's
 * numbers, and every field except status defaults to null.
 */
data class InitialBoxSetupInformation(
    @c_2("status")
    var status: SetupStatus,

    @c_2("supportedLocations")
    var supportedLocations: SupportedLocations? = null,

    @c_2("supportedInternetProviders")
    var supportedInternetProviders: List<SupportedInternetProviders>? = null,

    @c_2("location")
    var location: Location? = null,

    @c_2("configuration")
    var configuration: Configuration? = null,

    @c_2("updateInformation")
    var updateInformation: UpdateInformation? = null,

    @c_2("supportedSipProviders")
    var supportedSipProviders: List<CollectionOfNumbers>? = null,

    @c_2("meshInformation")
    var meshInformation: MeshInformation? = null,

    @c_2("deviceInformation")
    var deviceInformation: DeviceInformation? = null
) : Serializable
