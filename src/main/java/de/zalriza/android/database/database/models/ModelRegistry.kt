/*
 * Holds one fixed, read-only set of Realm model classes and returns it unchanged.
 */
package de.zalriza.android.database.database.models

import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Store all [RealmObject]s in here.
 */
object ModelRegistry {

    /**
     * setOf drops duplicates, so each class appears once; a model left out here is absent from the
     * returned set.
     */
    private val modelClasses = setOf<KClass<out RealmObject>>(
        AppMessagingReceiverConfig::class,
        BoxCredentials::class,
        BoxCredentialsContainer::class,
        BoxData::class,
        BoxList::class,
        Call::class,
        CallLog::class,
        Contact::class,
        ContactEmail::class,
        ContactNumber::class,
        PhoneBook::class,
        RecentOutgoingCallList::class,
    )

    fun getModelClasses() = modelClasses

}
