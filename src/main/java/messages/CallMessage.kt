package messages

/**
 * Content of the incoming call event; the handler only needs that the event came.
 */
class CallMessage
