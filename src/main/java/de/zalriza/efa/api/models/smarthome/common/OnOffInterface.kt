package de.zalriza.efa.api.models.smarthome.common

/**
 * Interface supported by on-off switches, switchable socket outlets, and non-dimmable wall-mounted lights
 *
 * @property[onOff] false => device (relay) switched off, true => switched on
 * @property[state] Status information about the switch status
 * @property[outletState] Status information about the socket outlet
 * @property[isLockedDeviceLocal] false => on-site control permitted, true => control on site, i.e. directly on the end device, is locked
 * @property[isLockedDeviceApi] false => control via the API not locked, true => control via the API is locked
 */
data class OnOffInterface(val onOff: Boolean? = null,
                          val state: GenericState? = null,
                          val outletState: OutletState? = null,
                          val isLockedDeviceLocal: Boolean? = null,
                          val isLockedDeviceApi: Boolean? = null)
