package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ReactiveDelegate
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey
import app.box.model.BoxCallList
import app.box.model.Call2 as ICall
import java.util.TimeZone

/**
 * Holds the list of calls of a BoxData. A timezone is stored alongside the timestamp.
 *
 * @param boxId Id of the box this call log belongs to, stored as primary key "id"
 */
@Keep
public open class CallLog(
    @PrimaryKey
    @PersistedName(name = "id")
    override var boxId: String
) : BoxCallList, RealmObject {

    /**
     * Realm creates model objects through a no-argument constructor. boxId stays empty here until
     * it is assigned.
     */
    public constructor() : this("")

    /**
     * Timestamp of this call log.
     */
    public open var timestamp: Long = 0L

    /**
     * Indicates if this call log is disabled.
     */
    public open var isDisabled: Boolean = false

    /**
     * Timezone of the timestamp.
     */
    public open var timeZone: String = TimeZone.getDefault().toString()

    /**
     * All calls of the calllist.
     */
    public var realmCalls: RealmList<Call> = realmListOf()

    /**
     * BoxData objects linking to this call log.
     */
    public val realmBoxData: RealmResults<BoxData> by backlinks(BoxData::realmCallLog)

    /**
     * Exposes realmCalls as the calls of BoxCallList. ReactiveDelegate receives the bound property
     * reference rather than the current list, so it can follow a later reassignment of realmCalls.
     */
    override var calls: IProxyList<ICall> by ReactiveDelegate(this::realmCalls)

    /**
     * First BoxData linking to this call log, if any.
     */
    public val parent: BoxData? get() = realmBoxData.firstOrNull()

}
