// Stand-in for io.realm.kotlin (see ../Realm.kt): the list, result and query objects of the stand-in.
package io.realm.kotlin.internal

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.types.RealmList

class RealmListImpl<E>(private val list: MutableList<E> = ArrayList()) : RealmList<E>, MutableList<E> by list {
    override fun equals(other: Any?) = list == other
    override fun hashCode() = list.hashCode()
    override fun toString() = list.toString()
}

class RealmResultsImpl<T>(private val list: List<T>) : RealmResults<T>, List<T> by list {
    override fun toString() = list.toString()
}

/** Runs [run] each time its matches are asked for. */
internal class RealmQueryImpl<T>(private val run: () -> List<T>) : RealmQuery<T> {
    override fun find(): RealmResults<T> = RealmResultsImpl(run())

    override fun first(): RealmSingleQuery<T> = object : RealmSingleQuery<T> {
        override fun find(): T? = run().firstOrNull()
    }
}

/** The one query form the app uses: TRUEPREDICATE, or `path == $n` where path may go through links and backlinks. */
internal class Predicate private constructor(private val path: List<String>?, private val argument: Any?) {
    fun matches(valuesAt: (List<String>) -> List<Any?>): Boolean =
        path == null || valuesAt(path).any { sameValue(it, argument) }

    companion object {
        private val EQUALS = Regex("""^([A-Za-z_][\w.]*)\s*==\s*\$(\d+)$""")

        fun parse(query: String, args: Array<out Any?>): Predicate {
            val text = query.trim()
            if (text == "TRUEPREDICATE") return Predicate(null, null)
            val match = EQUALS.matchEntire(text) ?: throw IllegalArgumentException("Unsupported query: '$query'")
            val index = match.groupValues[2].toInt()
            if (index >= args.size) throw IllegalArgumentException("Request for argument at index $index but only ${args.size} arguments are provided")
            return Predicate(match.groupValues[1].split('.'), args[index])
        }

        private fun sameValue(a: Any?, b: Any?): Boolean = when {
            a is Number && b is Number -> if (a is Double || a is Float || b is Double || b is Float) a.toDouble() == b.toDouble() else a.toLong() == b.toLong()
            else -> a == b
        }
    }
}
