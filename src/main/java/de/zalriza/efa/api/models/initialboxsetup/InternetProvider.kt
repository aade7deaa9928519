/*
 * Holds one internet provider's setup record as read from JSON by Gson, with each private field
 * taking the key named in its SerializedName annotation. There are no setters or constructor
 * parameters, so the fields get their values when Gson writes them reflectively. equals, hashCode
 * and toString each go through all eighteen fields in the same order, so equal instances always
 * produce equal hashes.
 */
package de.zalriza.efa.api.models.initialboxsetup

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Internet Provider model class
 */
class InternetProvider : Serializable {

    /**
     * UID and setupState are lateinit and non-nullable, yet Gson leaves them unset when the JSON
     * omits those keys. Reading either one then throws UninitializedPropertyAccessException, which
     * makes equals, hashCode and toString fail on such an instance.
     */
    @SerializedName("UID")
    private lateinit var UID: String

    @SerializedName("setupState")
    private lateinit var setupState: SetupState

    /**
     * This field and every field below it are nullable with a null default, so a key missing from
     * the JSON leaves the field null.
     */
    @SerializedName("status")
    private var status: ProviderStatus? = null

    @SerializedName("failureReason")
    private var failureReason: Int? = null

    @SerializedName("tariffUid")
    private var tariffUid: String? = null

    @SerializedName("triggerConnectivityCheck")
    private var triggerConnectivityCheck: Boolean? = null

    @SerializedName("access")
    private var access: Access? = null

    @SerializedName("authentication")
    private var authentication: ProviderParameterAuthentication? = null

    @SerializedName("accessPointName")
    private var accessPointName: String? = null

    @SerializedName("isFlatRate")
    private var isFlatRate: Boolean? = null

    @SerializedName("multiWanMode")
    private var multiWanMode: MultiWanMode? = null

    @SerializedName("friendlyName")
    private var friendlyName: String? = null

    @SerializedName("speedUpstream")
    private var speedUpstream: Int? = null

    @SerializedName("speedDownstream")
    private var speedDownstream: Int? = null

    @SerializedName("upstreamWifi")
    private var upstreamWifi: ProviderParameterUpstreamWifi? = null

    @SerializedName("vlanId")
    private var vlanId: Int? = null

    @SerializedName("vlanPriority")
    private var vlanPriority: Int? = null

    @SerializedName("areaCode")
    private var areaCode: String? = null

    /**
     * Compares every field in declaration order and returns false at the first mismatch. Nullable
     * fields use ==, so two nulls count as equal, and nested model types compare by their own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternetProvider) return false

        if (UID != other.UID) return false
        if (setupState != other.setupState) return false
        if (status != other.status) return false
        if (failureReason != other.failureReason) return false
        if (tariffUid != other.tariffUid) return false
        if (triggerConnectivityCheck != other.triggerConnectivityCheck) return false
        if (access != other.access) return false
        if (authentication != other.authentication) return false
        if (accessPointName != other.accessPointName) return false
        if (isFlatRate != other.isFlatRate) return false
        if (multiWanMode != other.multiWanMode) return false
        if (friendlyName != other.friendlyName) return false
        if (speedUpstream != other.speedUpstream) return false
        if (speedDownstream != other.speedDownstream) return false
        if (upstreamWifi != other.upstreamWifi) return false
        if (vlanId != other.vlanId) return false
        if (vlanPriority != other.vlanPriority) return false
        if (areaCode != other.areaCode) return false

        return true
    }

    /**
     * Folds the fields with the usual multiply-by-31 sequence, with null fields adding 0. If only
     * UID (hash h) and setupState (hash s) are set, the result is (31*h + s) * 31^16, wrapping on
     * Int overflow.
     */
    override fun hashCode(): Int {
        var result = UID.hashCode()
        result = 31 * result + setupState.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        // Int fields add their value directly rather than a hash, so a failureReason of 5 adds 5
        // at this step.
        result = 31 * result + (failureReason ?: 0)
        result = 31 * result + (tariffUid?.hashCode() ?: 0)
        result = 31 * result + (triggerConnectivityCheck?.hashCode() ?: 0)
        result = 31 * result + (access?.hashCode() ?: 0)
        result = 31 * result + (authentication?.hashCode() ?: 0)
        result = 31 * result + (accessPointName?.hashCode() ?: 0)
        result = 31 * result + (isFlatRate?.hashCode() ?: 0)
        result = 31 * result + (multiWanMode?.hashCode() ?: 0)
        result = 31 * result + (friendlyName?.hashCode() ?: 0)
        result = 31 * result + (speedUpstream ?: 0)
        result = 31 * result + (speedDownstream ?: 0)
        result = 31 * result + (upstreamWifi?.hashCode() ?: 0)
        result = 31 * result + (vlanId ?: 0)
        result = 31 * result + (vlanPriority ?: 0)
        result = 31 * result + (areaCode?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field by name. Null fields print as null, and nested objects print through their
     * own toString.
     */
    override fun toString(): String {
        return "InternetProvider(UID=$UID, setupState=$setupState, status=$status, failureReason=$failureReason, " +
                "tariffUid=$tariffUid, triggerConnectivityCheck=$triggerConnectivityCheck, access=$access, " +
                "authentication=$authentication, accessPointName=$accessPointName, isFlatRate=$isFlatRate, " +
                "multiWanMode=$multiWanMode, friendlyName=$friendlyName, speedUpstream=$speedUpstream, " +
                "speedDownstream=$speedDownstream, upstreamWifi=$upstreamWifi, vlanId=$vlanId, vlanPriority=$vlanPriority, " +
                "areaCode=$areaCode)"
    }
}
