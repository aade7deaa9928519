/*
 * Immutable event context. @JvmOverloads lets Java callers omit additionalCustomKeys.
 */
package app.event

data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap()
)
