/*
 * Describes MessageData<T> at runtime, which type erasure otherwise hides from Gson;
 * MessageContent::class.java yields MessageData<MessageContent>.
 */
package payload

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The Gson type MessageData<T> for a content class, so that the content is read as [contentClass].
 */
class MessageAdapter<T>(private val contentClass: Class<T>) : ParameterizedType {
    override fun getRawType(): Type = MessageData::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(contentClass)

    /**
     * Null because MessageData is a top-level class, not nested in an owner type.
     */
    override fun getOwnerType(): Type? = null
}
