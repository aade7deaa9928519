/*
 * Plain exception carrying only a caller-supplied message, with no cause attached.
 */
package de.zalriza.android.database.database.exception

class EntityNotFoundException(message: String) : Exception(message)
