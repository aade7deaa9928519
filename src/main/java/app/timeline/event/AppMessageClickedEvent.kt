/*
 * Records whether the primary or secondary action was taken for the message identified by tag.
 */
package app.timeline.event

data class AppMessageClickedEvent(
    val action: MessageAction,
    val tag: String
) : Event() {
    enum class MessageAction { PRIMARY, SECONDARY }
}
