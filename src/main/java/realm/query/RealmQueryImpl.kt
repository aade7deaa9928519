/*
 * Represents a query for items of class E as a native query pointer plus the class key, class and
 * mediator used to turn native results into objects. The pointer is passed in ready-made or built
 * in the companion from a filter string and argument array. findAll wraps a lazily derived pointer
 * as a list, first wraps the original pointer as a single-item reference, and i works through the
 * list.
 */
package realm.query

import app.schema.ObjectMetadata
import app.model.Item
import app.tree.NodeList
import app.tree.NodeRef
import app.tree.Tree
import io.realm.kotlin.internal.C_2
import io.realm.kotlin.internal.D_2
import io.realm.kotlin.internal.a0_2
import io.realm.kotlin.internal.b1_2
import io.realm.kotlin.internal.c1_2
import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.j_2
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.u_2
import io.realm.kotlin.internal.j1_2
import kotlin.reflect.KClass

internal class RealmQueryImpl<E : Item> private constructor(
    private val realmReference: b1_2,
    private val classKey: Long,
    private val clazz: KClass<E>,
    private val mediator: a0_2,
    private val queryPointer: NativePointer<Any>,
) :
    Tree<E>,
    C_2 {

    // Derived from queryPointer on first use
    private val queryPointer2: NativePointer<Any> by lazy { u_2.a.E0(queryPointer) }

    private val notifier: ObjectMetadata? = realmReference.q().b(classKey)

    /**
     * Builds the native pointer from the filter and args before delegating to the primary
     * constructor, so a bad filter fails while the object is being created.
     */
    private constructor(
        realmReference: b1_2,
        classKey: Long,
        clazz: KClass<E>,
        mediator: a0_2,
        filter: String,
        args: Array<Any?>,
    ) : this(
        realmReference,
        classKey,
        clazz,
        mediator,
        createQueryPointer(realmReference, classKey, filter, args)
    )

    override fun findAll(): NodeList<E> =
        c1_2(realmReference, queryPointer2, classKey, clazz, mediator)

    /**
     * Passes the original queryPointer, not queryPointer2, so this call does not create the lazy
     * pointer.
     */
    override fun first(): NodeRef<E> =
        RealmResultsImpl(realmReference, queryPointer, classKey, clazz, mediator)

    override fun i() {
        D_2.a(findAll()).i()
    }

    companion object {
        private fun createQueryPointer(
            realmReference: b1_2,
            classKey: Long,
            filter: String,
            args: Array<Any?>,
        ): NativePointer<Any> {
            val scope: m_2 = j_2()
            val nativeArgs: A_2 = j1_2.a.b(scope, args)

            val queryPointer =
                try {
                    u_2.a.G0(realmReference.g(), classKey, filter, nativeArgs)
                } catch (ex: IndexOutOfBoundsException) {
                    throw IllegalArgumentException(ex.message, ex.cause)
                }
            scope.c()

            return queryPointer
        }
    }
}
