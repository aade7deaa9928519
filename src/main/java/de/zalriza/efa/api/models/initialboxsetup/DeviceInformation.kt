/*
 * Serializable model of device details: a required list of Ethernet port entries plus optional
 * mesh-membership and SFP-module flags.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class DeviceInformation(
    @c_2("ethernetPorts")
    var ethernetPorts: List<DeviceInformationEthernetPortsInner>,

    @c_2("isPartOfMeshSet")
    var isPartOfMeshSet: Boolean? = null,

    @c_2("isSfpModuleRequired")
    var isSfpModuleRequired: Boolean? = null
) : Serializable
