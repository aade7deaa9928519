/*
 * Realm-stored BoxSecrets record keyed by udn, holding an encryption secret and a box sender id
 * that both default to empty. Its owning BoxData is found through the inverse link from BoxData's
 * realmAppMessagingReceiverConfig, so parent stays null until some BoxData refers to this record.
 */
package de.zalriza.android.database.database.models

import app.box.model.BoxSecrets

import androidx.annotation.Keep

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

@Keep
open class AppMessagingReceiverConfig(
    udn: String,
) : BoxSecrets,
    RealmObject {
        @PrimaryKey
        override var udn: String = udn

        override var encryptionSecret: String = ""

        override var boxSenderId: String = ""

        /**
         * No-argument constructor with an empty udn, which Realm needs to create instances.
         */
        constructor() : this("")

        val realmBoxData: RealmResults<BoxData> by backlinks(BoxData::realmAppMessagingReceiverConfig)

        /**
         * Returns only the first linking BoxData; any further ones are ignored.
         */
        val parent: BoxData?
            get() = realmBoxData.firstOrNull()

        override fun toString(): String {
            // the secret itself is never printed
            return "AppMessagingReceiverConfig{" +
                "udn=\"" +
                udn +
                "\"" +
                ", " +
                "encryptionSecret=" +
                (if (encryptionSecret.isEmpty()) "\"\"" else "SECRET") +
                ", " +
                "boxSenderId=\"$boxSenderId\"" +
                "}"
        }
    }
