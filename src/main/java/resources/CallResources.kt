/*
 * Menu and button icons are separate vals even where they share a drawable, so either can change
 * alone; a pairs with b, e with f, j with k, and h with i.
 */
package resources

import de.zalriza.android.fritzapp.R

/**
 * Drawable resources of the call screen: audio route icons (button and menu) and the door phone
 * images.
 */
object CallResources {
    /** Route menu: Bluetooth, wired headset, speaker, phone. */
    val a = R.drawable.ic_route_bluetooth
    val e = R.drawable.ic_route_headset
    val j = R.drawable.ic_route_speaker
    val h = R.drawable.ic_route_phone

    /** Route button: Bluetooth, wired headset, phone, speaker. */
    val b = R.drawable.ic_route_bluetooth
    val f = R.drawable.ic_route_headset
    val i = R.drawable.ic_route_phone
    val k = R.drawable.ic_route_speaker

    /**
     * The primary and secondary icons are the door phone's open and decline actions.
     */
    val DOOR_PHONE_IMAGE = R.drawable.ic_door_phone
    val DOOR_PHONE_PRIMARY_ICON = R.drawable.ic_door_open
    val DOOR_PHONE_SECONDARY_ICON = R.drawable.ic_door_decline
}
