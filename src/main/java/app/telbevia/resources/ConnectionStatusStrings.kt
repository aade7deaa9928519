/*
 * Groups the string resource ids of the box details labels, so screens refer to them through one
 * object.
 */
package app.telbevia.resources

import de.zalriza.android.fritzapp.R

/** Labels of the box details rows (app.telbevia.TelbeViaDetails). */
object ConnectionStatusStrings {
    val softwareVersion = R.string.telbevia_software_version
    val fritzIp = R.string.telbevia_ip_address
    val branoLia = R.string.telbevia_remote_address
    val openBoxGui = R.string.telbevia_open_web_interface
}
