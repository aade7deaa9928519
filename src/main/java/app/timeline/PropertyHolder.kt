/*
 * Exposes bound, zero-argument property references so callers can read values generically.
 */
package app.timeline

import kotlin.reflect.KProperty0

interface PropertyHolder {

    val properties: List<KProperty0<*>>

}
