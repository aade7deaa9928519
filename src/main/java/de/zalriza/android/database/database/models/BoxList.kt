/*
 * Defines a Realm object with a string primary key that stores BoxData entries in a persisted list
 * and presents them as BoxDevice values through a delegated proxy list.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ProxyListDelegate
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import app.box.model.BoxDevice
import java.util.UUID

@Keep
open class BoxList(
    @PrimaryKey
    open var id: String
) : RealmObject {

    /**
     * Starts with an empty id; newId gives a random UUID string to use as the key instead.
     */
    constructor() : this("")

    var realmBoxes: RealmList<BoxData> = realmListOf()

    // Exposes the stored boxes through a proxy list backed by realmBoxes
    open var boxes: IProxyList<BoxDevice> by ProxyListDelegate(::realmBoxes)

    companion object {
        fun newId(): String = UUID.randomUUID().toString()
    }
}
