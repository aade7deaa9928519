/*
 * Wraps a query pointer as a reference to at most one item of type E, converting the native result
 * into an object on each read.
 */
package realm.query

import app.model.Item
import app.tree.NodeRef
import io.realm.kotlin.internal.C_2
import io.realm.kotlin.internal.Y0_2
import io.realm.kotlin.internal.a0_2
import io.realm.kotlin.internal.a1_2
import io.realm.kotlin.internal.b1_2
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.k_2
import io.realm.kotlin.internal.interop.u_2
import kotlin.reflect.KClass

internal class RealmResultsImpl<E : Item>(
    private val realmReference: b1_2,
    private val queryPointer: NativePointer<Any>,
    private val classKey: Long,
    private val clazz: KClass<E>,
    private val mediator: a0_2
) : NodeRef<E>, C_2 {

    /**
     * Gives null when the native lookup returns no pointer; otherwise converts it with the class,
     * mediator and realm reference, caching nothing.
     */
    override fun getValue(): E? =
        u_2.a.F0(queryPointer)?.let { nativePointer: k_2 ->
            a1_2.g(
                nativePointer,
                clazz,
                mediator,
                realmReference
            )
        }

    /**
     * Reads the value anew and does nothing when it, or the a1_2.c result, is null.
     */
    override fun i() {
        val result = getValue()
        if (result != null) {
            val resultsType: Y0_2? = a1_2.c(result)
            resultsType?.i()
        }
    }
}
