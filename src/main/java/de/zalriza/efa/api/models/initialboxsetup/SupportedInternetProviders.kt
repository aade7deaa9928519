/*
 * Describes one internet provider profile as a mutable JSON-mapped record, with each property
 * bound through the aliased Gson SerializedName to a key spelled the same way. It nests other
 * model types (Access, ProviderParameterAuthentication, ForcedDisconnectionHour and
 * ProviderParameterUpstreamWifi) and keeps a list of Access values in possibleAccesses next to the
 * single access.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * No parameter has a default, so direct construction must pass all twenty-seven arguments. Only
 * UID, providerName and providerDisplayLevel are non-null types. Because every property is a var
 * and the data-class equals and hashCode use all of them, changing a field after the instance is
 * placed in a hash set or map key changes its hash.
 */
data class SupportedInternetProviders(
    @ConfigKey("UID")
    var UID: String,
    @ConfigKey("providerName")
    var providerName: String,
    @ConfigKey("providerDisplayLevel")
    var providerDisplayLevel: Int,
    @ConfigKey("access")
    var access: Access?,
    @ConfigKey("authentication")
    var authentication: ProviderParameterAuthentication?,
    @ConfigKey("accessPointName")
    var accessPointName: String?,
    @ConfigKey("isFlatRate")
    var isFlatRate: Boolean?,
    @ConfigKey("forcedDisconnectionEnabled")
    var forcedDisconnectionEnabled: Boolean?,
    @ConfigKey("forcedDisconnectionHour")
    var forcedDisconnectionHour: ForcedDisconnectionHour?,
    @ConfigKey("friendlyName")
    var friendlyName: String?,
    @ConfigKey("speedUpstream")
    var speedUpstream: Int?,
    @ConfigKey("speedDownstream")
    var speedDownstream: Int?,
    @ConfigKey("upstreamWifi")
    var upstreamWifi: ProviderParameterUpstreamWifi?,
    @ConfigKey("vlanId")
    var vlanId: Int?,
    @ConfigKey("autoVlanPriority")
    var autoVlanPriority: Boolean?,
    @ConfigKey("vlanPriority")
    var vlanPriority: Int?,
    @ConfigKey("cellPhoneNumber")
    var cellPhoneNumber: String?,
    @ConfigKey("areaCode")
    var areaCode: String?,
    @ConfigKey("tariffName")
    var tariffName: String?,
    @ConfigKey("tariffDescription")
    var tariffDescription: String?,
    @ConfigKey("internetConnectionUid")
    var internetConnectionUid: String?,
    @ConfigKey("possibilityToTriggerConnectivityCheck")
    var possibilityToTriggerConnectivityCheck: Boolean?,
    @ConfigKey("possibleAccesses")
    var possibleAccesses: List<Access>?,
    @ConfigKey("isRebootNeeded")
    var isRebootNeeded: Boolean?,
    @ConfigKey("maximumAtaSpeed")
    var maximumAtaSpeed: Int?,
    @ConfigKey("maximumFiberSpeed")
    var maximumFiberSpeed: Int?,
    @ConfigKey("isIpClient")
    var isIpClient: Boolean?,
): Serializable
