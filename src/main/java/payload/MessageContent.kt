package payload

/**
 * Content of the box migration event: the box's old and new id and the new model name.
 */
data class MessageContent(val oldBoxId: String, val newBoxId: String, val migrationInfo: String?)
