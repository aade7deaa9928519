/*
 * Defines a Realm-stored box device record, keyed by udn, that holds connection, SIP and
 * phonebook-selection settings as plain fields. Related records such as credentials, messaging
 * config, call log, phonebooks and recent outgoing calls sit in Realm-typed fields.
 * Interface-typed properties are delegated to those fields through property references. The owning
 * BoxList is not stored; it is looked up through a backlink query.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep

import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.LazyDelegate
import de.zalriza.android.database.database.models.adapters.LazyListDelegate

import app.box.model.BoxDevice
import app.box.model.ContactBook
import app.box.model.BoxSecrets as IAppMessagingReceiverConfig
import app.box.model.CredentialsContainer as IBoxCredentialsContainer
import app.box.model.BoxCallList as ICallLog
import app.box.model.NumberList as IRecentOutgoingCallList

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Because udn is the primary key, two objects with the same udn refer to one stored record; the
 * defaults give the no-argument construction Realm needs.
 */
@Keep
public open class BoxData(
    @PrimaryKey
    public override var udn: String = "",
) : BoxDevice,
    RealmObject {
    public override var location: String = ""

    public override var mru: Long = 0L

    public override var lastSeen: Long = 0L

    public var tam: String = ""

    public override var friendlyName: String = ""

    public override var modelName: String = ""

    public override var originModelName: String = ""

    public override var sipExtensionName: String = ""

    /**
     * Defaults to 5060, the standard SIP port.
     */
    public override var sipPort: Int = 5060

    public override var isAutoConnect: Boolean = false

    public override var deviceNameChecked: String = ""

    public override var selectedPhonebookVolatileId: Long = 0L

    public override var selectedPhonebookExtraId: String = ""

    public override var sipDelayAvailability: Int = -1

    public override var pinnedPublicKeyFingerprint: String = ""

    public override var incomingNumbers: String = ""

    public override var allNumbers: String = ""

    public var realmBoxCredentialsContainer: BoxCredentialsContainer? = null

    public var realmAppMessagingReceiverConfig: AppMessagingReceiverConfig? = null

    /**
     * Starts as an empty list rather than null, so phonebook access needs no null check.
     */
    public var realmPhoneBooks: RealmList<PhoneBook> = realmListOf()

    public var realmCallLog: CallLog? = null

    public var realmRecentOutgoingCallList: RecentOutgoingCallList? = null

    // Box lists that reference this box through their realmBoxes list
    public val realmBoxList: RealmResults<BoxList> by backlinks(BoxList::realmBoxes)

    // The following properties expose the stored Realm references through their interface types
    public override var boxCredentialsContainer: IBoxCredentialsContainer? by LazyDelegate(this::realmBoxCredentialsContainer)

    /**
     * Each delegate receives a reference to its backing Realm field rather than a copy of its
     * current value.
     */
    public var appMessagingReceiverConfig: IAppMessagingReceiverConfig? by LazyDelegate(this::realmAppMessagingReceiverConfig)

    public var callLog: ICallLog? by LazyDelegate(this::realmCallLog)

    public var phoneBooks: IProxyList<ContactBook> by LazyListDelegate(this::realmPhoneBooks)

    public var recentOutgoingCallList: IRecentOutgoingCallList? by LazyDelegate(this::realmRecentOutgoingCallList)

    /**
     * Returns the first BoxList whose realmBoxes contains this box, or null when none does; if
     * several lists contain it, only the first one in query order is returned.
     */
    public val parent: BoxList?
        get() = realmBoxList.firstOrNull()
}
