package de.zalriza.android.boxconnectionstate.detection.logic

/**
 * Defines the interfaces we want to check for active telbevia connections.
 */
enum class NetworkBindingType {
    /**
     * Each entry is passed to onLoadMacA to select which interface the box's mac is loaded
     * through.
     */
    WIFI, ETHERNET, VPN
}
