/*
 * Declares the map that pairs each plain property with the mutable property holding its
 * highlighted version.
 */
package de.zalriza.android.fritzapp.contacts.search

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

interface EmphasizeableByNormalProperties {
    val emphasizeableByNormalProperties: Map<KProperty0<*>, KMutableProperty0<*>>
}
