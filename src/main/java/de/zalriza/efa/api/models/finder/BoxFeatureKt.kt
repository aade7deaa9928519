@file:JvmName("BoxFeatureKt")

package de.zalriza.efa.api.models.finder

/**
 * Small helper method to check on a list of service vectors, if it does provide a given device urn.
 */
fun List<BoxFeature.ServiceVector>.containsDeviceUrn(deviceUrn: String): Boolean {
    // False for an empty list.
    return any { it.deviceUrn == deviceUrn }
}
