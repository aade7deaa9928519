package de.zalriza.efa.api.models.smarthome.common

/**
 * Information about the group.
 * @property[uid] The device UID where the group is created.
 * @property[ain] Unique ID of the group.
 * @property[isConnected] Status information about the connection status
 * @property[isSynchronized] true => configuration changes are replicated to the group members: The group can be edited as a whole and the group changes are then written to all members in sync
 * @property[groupCategory] The group type (if there is also an [interface][de.zalriza.efa.api.models.smarthome.common.Interfaces] for the function, [group members][memberUnitUids] who deviate from this will not be displayed).
 * @property[name] The name of the group can be freely chosen.
 * @property[unitUid] The unit UID of the master device.
 * @property[memberUnitUids] The unit UIDs of all group members (devices).
 * @property[icons] The icons of the group are represented by a list of integer values.
 * @property[etsiId] The group ID as it was used in the corresponding ETSI.
 */
data class Group
    (var uid: String,
     var ain: String,
     var isConnected: Boolean,
     var isSynchronized: Boolean,
     var groupCategory: GroupCategory,
     var name: String?,
     var unitUid: String?,
     var memberUnitUids: List<String>?,
     var icons: List<Int>?,
     var etsiId: Int?)
