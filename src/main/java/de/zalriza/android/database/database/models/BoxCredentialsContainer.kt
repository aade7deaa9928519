/*
 * Stores, in Realm, a container of credentials keyed by udn and exposes it through the
 * CredentialsContainer interface. Its parent box data is not stored here but found through Realm
 * backlinks.
 */
package de.zalriza.android.database.database.models

import de.zalriza.android.database.database.models.adapters.IProxyList
import de.zalriza.android.database.database.models.adapters.ProxyDelegate
import app.box.model.Credentials
import app.box.model.CredentialsContainer
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import androidx.annotation.Keep

@Keep
public class BoxCredentialsContainer constructor(
  @field:PrimaryKey
  public var udn: String,
) : CredentialsContainer, RealmObject {
  /**
   * The persisted list; the interface property credentials reads and writes through it.
   */
  public var realmCredentials: RealmList<BoxCredentials> = realmListOf()

  /**
   * Returns null when no BoxData points here; if several do, only the first result is returned.
   */
  public val parent: BoxData?
    get() = realmBoxData.firstOrNull()

  // Box data objects whose realmBoxCredentialsContainer points to this container.
  public val realmBoxData: RealmResults<BoxData> by backlinks(BoxData::realmBoxCredentialsContainer)

  // Exposes realmCredentials through the interface type.
  public override var credentials: IProxyList<Credentials> by ProxyDelegate(this::realmCredentials)

  /**
   * Realm Kotlin needs a no-argument constructor to build instances.
   */
  public constructor() : this("")
}
