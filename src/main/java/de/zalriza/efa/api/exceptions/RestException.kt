/*
 * Exception carrying a list of parsed REST errors, with a message that joins their messages using
 * the default comma separator.
 */
package de.zalriza.efa.api.exceptions

import de.zalriza.efa.api.models.RestError

class RestException(val restErrors: List<RestError>): Exception(restErrors.joinToString(transform = {it.getMessage() })) {

    override fun toString(): String {
        // A single error prints inline, while several print one per line; an empty list takes the
        // multi-error branch and prints only the header.
        return if (restErrors.size == 1)
            with(restErrors.first()) {
                "RestException{code=${getCode()}, field=\"${getField()}\", message=\"${getMessage()}\"}"
        } else {
            fun formatError(error: RestError) = "{code=${error.getCode()}, field=\"${error.getField()}\", message=\"${error.getMessage()}\"}"
            "RestExceptions: \n" + restErrors.joinToString("\n", transform = { formatError(it)})
        }
    }

    companion object
}
