/*
 * Wraps one Ethernet port's UID, and DeviceInformation holds a list of these.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class DeviceInformationEthernetPortsInner(
    @c_2("UID")
    var UID: String
) : Serializable
