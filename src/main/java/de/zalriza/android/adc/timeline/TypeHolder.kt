/*
 * Recovers a generic type argument at run time, which erasure would otherwise drop, from the
 * subclass's declared superclass.
 */
package de.zalriza.android.adc.timeline

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures its type argument: a subclass `object : TypeHolder<X>() {}` gives X as [type].
 */
abstract class TypeHolder<T> {
    /**
     * Reads only the direct superclass, so the subclass must extend TypeHolder<X> itself; a deeper
     * subclass fails this cast.
     */
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
