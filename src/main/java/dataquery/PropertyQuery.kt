/*
 * An Item whose named properties can be read back as a requested type.
 */
package dataquery

import model.Item
import kotlin.reflect.KClass

interface PropertyQuery : Item {

    fun <T : Any> getProperty(propertyName: String, clazz : KClass<T>) : T

}
