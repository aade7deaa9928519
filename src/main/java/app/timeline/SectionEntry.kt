/*
 * Base for section entries. label, items and type are private, so subclasses cannot assign them,
 * and getLabel is open for overriding.
 */
package app.timeline

import kotlin.reflect.KProperty0

abstract class SectionEntry : BaseEntry(), PropertyHolder {

    private var label: String = ""
    private var items: ArrayList<out KProperty0<Any>> = arrayListOf()
    private var type: Int = 0
    open fun getLabel(): String {
        return label
    }


    override val viewType: Int
        get() = type

    override val properties: ArrayList<out KProperty0<Any>>
        get() = items
}
