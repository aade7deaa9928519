/*
 * Describes what a call notification needs: the caller's name and icon, timing, a key, and pending
 * intents for answering, opening, full-screen display and hanging up.
 */
package app.core

import android.app.PendingIntent
import androidx.core.graphics.drawable.IconCompat
import androidx.core.app.Person

interface CallNotification {
    val type: Type

    val name: String

    fun getWhen(): Long

    val key: String

    /**
     * Built anew on each read from name and icon. The icon is set only when it is non-null.
     */
    val person: Person
        get() = Person.Builder().let { builder ->
            builder.setName(name)

            icon?.let(builder::setIcon)
            builder.build()
        }

    val icon: IconCompat?

    val answerIntent: PendingIntent?

    fun getFullScreenIntent(): PendingIntent?

    fun getContentIntent(): PendingIntent

    val hangupIntent: PendingIntent

    val isOngoing: Boolean

    enum class Type {
        INCOMING,
        DIALING,
        ACTIVE
    }
}
