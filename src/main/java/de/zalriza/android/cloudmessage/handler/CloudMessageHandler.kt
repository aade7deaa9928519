/*
 * Base class for typed push handlers. dispatch parses the ACM message JSON into MessageData using
 * the payload type of the subclass, logs the timestamp when it is set, and passes the data and the
 * priority flag to the subclass's handle.
 */
package de.zalriza.android.cloudmessage.handler

import app.acm2.AcmMessage
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.FormatProvider
import payload.MessageData
import java.lang.reflect.Type
import java.text.DateFormat

abstract class CloudMessageHandler<T> {

    private val dateFormat: DateFormat = FormatProvider.getInstance().getDateFormat("dd.MM.yyyy HH:mm:ss")

    protected abstract fun getPayloadType(): Type

    protected abstract fun handle(data: MessageData<T>, udn: String, isPriorityHigh: Boolean, context: Context?)

    fun dispatch(acmMessage: AcmMessage, udn: String, context: Context?) {
        // Malformed JSON gives null after the parse error is logged, and the message is dropped;
        // Gson also returns null for empty input.
        val messageData = parseMessage<T>(acmMessage.message, getPayloadType()) ?: return

        // Only a positive epoch-millisecond value is logged with its formatted date; zero or a
        // negative value skips this log line but not the handling.
        if (messageData.timestamp.time > 0) {
            FileLogger.logInfoWithTag("FCM", "Processing received ACM message with timestamp ${dateFormat.format(
                messageData.timestamp.time)}=${messageData.timestamp.time}, isPriorityHigh=${acmMessage.isPriorityHigh}")
        }
        handle(messageData, udn, acmMessage.isPriorityHigh, context)
    }

    /**
     * Creates a new Gson for each call; the type argument comes from getPayloadType, so T must
     * match what that Type describes.
     */
    private fun <T> parseMessage(json: String, type: Type): MessageData<T>? {
        return try {
            Gson().fromJson<MessageData<T>>(json, type)
        } catch (exception: JsonSyntaxException) {
            FileLogger.logErrorWithThrowable("FCM", "Can't parse JSON", exception)
            null
        }
    }
}
