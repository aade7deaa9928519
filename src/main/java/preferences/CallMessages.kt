package preferences

import de.zalriza.android.fritzapp.R

/**
 * String resources of the telephony screens and settings.
 */
object CallMessages {
    /** Preference key: hide the own number on outgoing calls. */
    val CLIR = R.string.preference_key_clir

    /** Call screen: caller without name or number. */
    val c0 = R.string.call_unknown_caller
    /** Incoming call buttons: accept, open the door, decline, ignore the door phone. */
    val a = R.string.call_accept
    val b = R.string.call_accept_door
    val j = R.string.call_decline
    val k = R.string.call_decline_door
    /** Status lines: connected, door phone ringing, incoming call (followed by the own number's label), dialling. */
    val I = R.string.call_status_connected
    val z = R.string.call_status_door_ringing
    val H = R.string.call_status_incoming
    @JvmField val J = R.string.call_status_dialing
    /** Status once the call has ended: incoming, outgoing. */
    val b0 = R.string.call_status_ended_incoming
    val d0 = R.string.call_status_ended_outgoing
    /** Audio route menu: Bluetooth, speaker, phone, wired headset. */
    val L = R.string.call_route_bluetooth
    val O = R.string.call_route_speaker
    val N = R.string.call_route_phone
    val M = R.string.call_route_headset
}
