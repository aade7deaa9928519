package payload

import java.util.Date

/**
 * The decrypted JSON of a push message: when the box sent it and the event's content.
 */
data class MessageData<T>(val timestamp: Date, val content: T?)
