/*
 * Copies the strings, in order, into a new Realm list wrapped in a ProxyList; an empty input
 * yields an empty list.
 */
package converter

import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ProxyList
import io.realm.kotlin.ext.realmListOf

/**
 * Turns a plain list of strings into the list form the stored models take.
 */
object StringListConverter {
    fun toRealmList(list: List<String>): IProxyList<String> = ProxyList(realmListOf(*list.toTypedArray()))
}
