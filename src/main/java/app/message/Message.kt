/*
 * Describes one message to display, immutably, and derives from its constructor values the flags
 * that decide what the message view can offer. equals, hashCode and toString are written by hand
 * over the six constructor values, so the derived flags never affect equality.
 */
package app.message

import androidx.annotation.DrawableRes

/**
 * Warnings default to the warning drawable and other messages to 0, which hasIcon reads as no
 * icon.
 */
class Message(
    val messageText: String,
    val detailsText: String = "",
    val isWarning: Boolean,
    val actionText: String = "",
    val allowCollapsing: Boolean = true,
    @DrawableRes val iconResId: Int = if (isWarning) R.drawable.ic_warning else 0
) {
    val hasAction = actionText.isNotEmpty()
    /**
     * True only for an action with no details text, for example actionText "Retry" and detailsText
     * "".
     */
    val hasActionWithoutDetails = hasAction && detailsText.isEmpty()
    val hasDetails = detailsText.isNotEmpty()
    /**
     * A message without details is always collapsible; one with details is collapsible only if
     * allowCollapsing is true, so details "x" with allowCollapsing false gives false.
     */
    val collapsible = !hasDetails || allowCollapsing
    val hasIcon = iconResId != 0

    companion object {
        /**
         * Placeholder with empty text, no warning and therefore no icon, used as the initial
         * message of MessageViewModel.
         */
        val EMPTY = Message(
            messageText = "",
            isWarning = false
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false

        if (messageText != other.messageText) return false
        if (detailsText != other.detailsText) return false
        if (isWarning != other.isWarning) return false
        if (actionText != other.actionText) return false
        if (allowCollapsing != other.allowCollapsing) return false
        if (iconResId != other.iconResId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same six values that equals compares, with 31 as multiplier, so equal
        // messages hash equally.
        return ((((messageText.hashCode() * 31 +
            detailsText.hashCode()) * 31 +
            isWarning.hashCode()) * 31 +
            actionText.hashCode()) * 31 +
            allowCollapsing.hashCode()) * 31 +
            iconResId.hashCode()
    }

    override fun toString(): String {
        return "Message(messageText=$messageText," +
            " detailsText=$detailsText," +
            " isWarning=$isWarning," +
            " actionText=$actionText," +
            " allowCollapsing=$allowCollapsing," +
            " iconResId=$iconResId)"
    }
}
