package app.core

import android.app.PendingIntent
import androidx.core.graphics.drawable.IconCompat
import u1.s_2

interface CallNotification {
    val type: CallState

    val name: String

    fun getWhen(): Long

    fun getKey(): String

    /**
     * Builds the person from name, and adds icon only when it is not null.
     */
    fun getPerson(): s_2 = s_2.b_2().let { builder ->
        builder.c(name)

        icon?.let(builder::b)
        builder.a()
    }

    val icon: IconCompat?

    fun getFullScreenIntent(): PendingIntent?

    fun getDeclineIntent(): PendingIntent?

    fun getAnswerIntent(): PendingIntent

    fun getHangupIntent(): PendingIntent

    fun isOngoing(): Boolean

    enum class CallState {
        INCOMING,
        DIALING,
        ACTIVE
    }
}
