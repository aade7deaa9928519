/*
 * handle returns the body of a successful Retrofit response and otherwise throws. It throws
 * EmptyHttpBodyException for a success without a body, RestException when the error body parses to
 * errors, and HttpException with the status code and message for anything else.
 */
package app.service

import de.zalriza.efa.api.exceptions.EmptyHttpBodyException
import de.zalriza.efa.api.exceptions.HttpException
import de.zalriza.efa.api.exceptions.RestException
import de.zalriza.efa.api.models.RestError
import retrofit2.Response

/**
 * Turns a REST answer of the box into its body, or into the errors the box reported.
 */
object ResponseHandler {
    @JvmStatic
    fun handle(response: Response<*>): Any {
        if (response.isSuccessful) {
            return response.body() ?: throw EmptyHttpBodyException(response.code())
        }
        // use closes the error body once its text has been read.
        val errors = RestError.parse(response.errorBody()?.use { it.string() })
        if (!errors.isNullOrEmpty()) {
            throw RestException(errors)
        }
        throw HttpException(response.code(), response.message())
    }
}
