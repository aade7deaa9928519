/*
 * Holds one internet connection's setup record as Gson reads it from and writes it to JSON, with
 * each field bound to its JSON key through ConfigKey, the import alias of SerializedName. The
 * class has only a no-argument constructor, so Gson runs the field initializers first. A key
 * missing from the JSON therefore leaves UID empty, setupState at the first SetupState constant
 * and every other field null. equals, hashCode and toString each cover the same 29 fields, so two
 * instances are equal only when every field matches.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Serializable allows Java serialization of an instance, which at runtime also needs every
 * non-null nested object and list it holds to be serializable.
 */
class InternetConnection : Serializable {
    /**
     * UID is the only String here with a non-null type and it starts empty, which is why hashCode
     * calls UID.hashCode() directly while the nullable fields use the ?: 0 fallback.
     */
    @ConfigKey("UID")
    private var UID = ""
    /**
     * values()[0] picks whichever SetupState constant is declared first, so reordering that enum
     * changes the default for JSON without setupState.
     */
    @ConfigKey("setupState")
    private var setupState = SetupState.values()[0]
    @ConfigKey("status")
    private var status: ProviderStatus? = null
    @ConfigKey("tariffUid")
    private var tariffUid: String? = null
    @ConfigKey("detectedTariffUid")
    private var detectedTariffUid: String? = null
    @ConfigKey("triggerStart")
    private var triggerStart: Boolean? = null
    @ConfigKey("triggerConnectivityCheck")
    private var triggerConnectivityCheck: Boolean? = null
    /**
     * Uses the same Access enum that InternetConnectionAccessTypes holds in accessType.
     */
    @ConfigKey("access")
    private var access: Access? = null
    @ConfigKey("authentication")
    private var authentication: ProviderParameterAuthentication? = null
    @ConfigKey("accessPointName")
    private var accessPointName: String? = null
    @ConfigKey("isFlatRate")
    private var isFlatRate: Boolean? = null
    @ConfigKey("forcedDisconnectionEnabled")
    private var forcedDisconnectionEnabled: Boolean? = null
    @ConfigKey("forcedDisconnectionHour")
    private var forcedDisconnectionHour: ForcedDisconnectionHour? = null
    @ConfigKey("friendlyName")
    private var friendlyName: String? = null
    @ConfigKey("speedUpstream")
    private var speedUpstream: Int? = null
    @ConfigKey("speedDownstream")
    private var speedDownstream: Int? = null
    @ConfigKey("cellPhoneNumber")
    private var cellPhoneNumber: String? = null
    @ConfigKey("multiWanMode")
    private var multiWanMode: MultiWanMode? = null
    @ConfigKey("cmMacAddress")
    private var cmMacAddress: String? = null
    @ConfigKey("mtaMacAddress")
    private var mtaMacAddress: String? = null
    @ConfigKey("serialNumber")
    private var serialNumber: String? = null
    @ConfigKey("areaCode")
    private var areaCode: String? = null
    @ConfigKey("failureReason")
    private var failureReason: Int? = null
    @ConfigKey("fiberModemId")
    private var fiberModemId: String? = null
    @ConfigKey("upstreamWifi")
    private var upstreamWifi: ProviderParameterUpstreamWifi? = null
    @ConfigKey("vlanId")
    private var vlanId: Int? = null
    @ConfigKey("autoVlanPriority")
    private var autoVlanPriority: Boolean? = null
    @ConfigKey("vlanPriority")
    private var vlanPriority: Int? = null
    /**
     * equals compares this list element by element in order, so the same access types in a
     * different order make two connections unequal; each element compares its own
     * accessTechnologies list the same way.
     */
    @ConfigKey("accessTypes")
    private var accessTypes: List<InternetConnectionAccessTypes>? = null

    /**
     * Returns true at once for the same reference and false for any object that is not an
     * InternetConnection. Otherwise it compares field by field with ==, under which two nulls are
     * equal and null against a value is not. The order of checks differs from the declaration
     * order, but it covers the same fields as hashCode, so equal objects get equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternetConnection) return false

        if (UID != other.UID) return false
        if (setupState != other.setupState) return false
        if (access != other.access) return false
        if (authentication != other.authentication) return false
        if (accessPointName != other.accessPointName) return false
        if (isFlatRate != other.isFlatRate) return false
        if (forcedDisconnectionEnabled != other.forcedDisconnectionEnabled) return false
        if (forcedDisconnectionHour != other.forcedDisconnectionHour) return false
        if (friendlyName != other.friendlyName) return false
        if (speedUpstream != other.speedUpstream) return false
        if (speedDownstream != other.speedDownstream) return false
        if (upstreamWifi != other.upstreamWifi) return false
        if (vlanId != other.vlanId) return false
        if (autoVlanPriority != other.autoVlanPriority) return false
        if (vlanPriority != other.vlanPriority) return false
        if (cellPhoneNumber != other.cellPhoneNumber) return false
        if (areaCode != other.areaCode) return false
        if (status != other.status) return false
        if (failureReason != other.failureReason) return false
        if (tariffUid != other.tariffUid) return false
        if (detectedTariffUid != other.detectedTariffUid) return false
        if (triggerStart != other.triggerStart) return false
        if (triggerConnectivityCheck != other.triggerConnectivityCheck) return false
        if (fiberModemId != other.fiberModemId) return false
        if (multiWanMode != other.multiWanMode) return false
        if (cmMacAddress != other.cmMacAddress) return false
        if (mtaMacAddress != other.mtaMacAddress) return false
        if (serialNumber != other.serialNumber) return false
        return accessTypes == other.accessTypes
    }

    /**
     * Folds each field in with the multiply-by-31 step, using 0 for null; for UID hash u and
     * setupState hash s, the first two steps give 31u + s, and Int overflow just wraps. setupState
     * and multiWanMode are enums, whose hashCode is identity-based, so the result differs between
     * JVM runs and is not fit for storing.
     */
    override fun hashCode(): Int {
        var result = UID.hashCode()
        result = 31 * result + setupState.hashCode()
        result = 31 * result + (access?.hashCode() ?: 0)
        result = 31 * result + (authentication?.hashCode() ?: 0)
        result = 31 * result + (accessPointName?.hashCode() ?: 0)
        result = 31 * result + (isFlatRate?.hashCode() ?: 0)
        result = 31 * result + (forcedDisconnectionEnabled?.hashCode() ?: 0)
        result = 31 * result + (forcedDisconnectionHour?.hashCode() ?: 0)
        result = 31 * result + (friendlyName?.hashCode() ?: 0)
        result = 31 * result + (speedUpstream?.hashCode() ?: 0)
        result = 31 * result + (speedDownstream?.hashCode() ?: 0)
        result = 31 * result + (upstreamWifi?.hashCode() ?: 0)
        result = 31 * result + (vlanId?.hashCode() ?: 0)
        result = 31 * result + (autoVlanPriority?.hashCode() ?: 0)
        result = 31 * result + (vlanPriority?.hashCode() ?: 0)
        result = 31 * result + (cellPhoneNumber?.hashCode() ?: 0)
        result = 31 * result + (areaCode?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (failureReason?.hashCode() ?: 0)
        result = 31 * result + (tariffUid?.hashCode() ?: 0)
        result = 31 * result + (detectedTariffUid?.hashCode() ?: 0)
        result = 31 * result + (triggerStart?.hashCode() ?: 0)
        result = 31 * result + (triggerConnectivityCheck?.hashCode() ?: 0)
        result = 31 * result + (fiberModemId?.hashCode() ?: 0)
        result = 31 * result + (multiWanMode?.hashCode() ?: 0)
        result = 31 * result + (cmMacAddress?.hashCode() ?: 0)
        result = 31 * result + (mtaMacAddress?.hashCode() ?: 0)
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (accessTypes?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the fields in the same order as equals, with nested objects shown through their own
     * toString and null fields printed as null.
     */
    override fun toString(): String {
        return "InternetConnection(UID=$UID, setupState=$setupState, access=$access, authentication=$authentication, accessPointName=$accessPointName, isFlatRate=$isFlatRate, forcedDisconnectionEnabled=$forcedDisconnectionEnabled, forcedDisconnectionHour=$forcedDisconnectionHour, friendlyName=$friendlyName, speedUpstream=$speedUpstream, speedDownstream=$speedDownstream, upstreamWifi=$upstreamWifi, vlanId=$vlanId, autoVlanPriority=$autoVlanPriority, vlanPriority=$vlanPriority, cellPhoneNumber=$cellPhoneNumber, areaCode=$areaCode, status=$status, failureReason=$failureReason, tariffUid=$tariffUid, detectedTariffUid=$detectedTariffUid, triggerStart=$triggerStart, triggerConnectivityCheck=$triggerConnectivityCheck, fiberModemId=$fiberModemId, multiWanMode=$multiWanMode, cmMacAddress=$cmMacAddress, mtaMacAddress=$mtaMacAddress, serialNumber=$serialNumber, accessTypes=$accessTypes)"
    }


}
