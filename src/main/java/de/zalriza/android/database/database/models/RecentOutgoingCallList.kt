/*
 * Realm model for a box's recent outgoing numbers, kept in a RealmList and exposed as the
 * NumberList numbers through a delegate, with a backlink to its owning BoxData.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ProxyListDelegate
import app.box.model.NumberList
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Repräsentiert eine Liste der zuletzt ausgehenden Anrufe von einer Box.
 * @property boxId Primärschlüssel
 * @property numbers Liste von Telefonnummern
 */
@Keep
open class RecentOutgoingCallList(
    @PrimaryKey
    @PersistedName(name = "id")
    open var boxId: String = "",
) : NumberList, RealmObject {

    /**
     * Persisted storage that numbers reaches through ProxyListDelegate.
     */
    var realmNumbers: RealmList<String> = realmListOf()

    /**
     * Filled by Realm from each BoxData whose realmRecentOutgoingCallList refers to this object.
     */
    val realmBoxData by backlinks(BoxData::realmRecentOutgoingCallList)

    override var numbers: IProxyList<String> by ProxyListDelegate(::realmNumbers)

    /**
     * Null when no BoxData refers here; with several, only the first is returned.
     */
    val parent: BoxData?
        get() = realmBoxData.firstOrNull()

}
