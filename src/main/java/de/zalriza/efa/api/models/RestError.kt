/*
 * Gson model of one error from a REST error body, compared by value over code, field and message.
 * The companion's parse reads a body holding an "errors" array and returns its entries.
 */
package de.zalriza.efa.api.models

import com.google.gson.annotations.SerializedName as ConfigKey
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson

class RestError {
    /**
     * Gson builds this class through its no-argument constructor, so a key missing from the JSON
     * keeps its default here.
     */
    @ConfigKey("code")
    private var code = 0

    @ConfigKey("field")
    private var field: String? = null

    @ConfigKey("message")
    private var message = ""

    fun getCode(): Int {
        return code
    }

    fun getField(): String? {
        return field
    }

    fun getMessage(): String {
        return message
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is RestError) return false
        val that = o
        if (code != that.code) return false
        // Two fields match when both are null or when they are equal strings.
        if (if (field != null) field != that.field else that.field != null) return false
        return message == that.message
    }

    override fun hashCode(): Int {
        var result = Integer.valueOf(code).hashCode()
        // A null field adds 0, in line with the null handling in equals.
        result = 31 * result + if (field != null) field.hashCode() else 0
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "RestError{code=\"${code}\", field=\"$field\" message=\"$message\"}"
    }

    companion object {
        /**
         * Returns null for a null body, for malformed JSON, for a body that Gson reads as null
         * (such as an empty string), or when the "errors" key is absent.
         */
        fun parse(errorBody: String?): List<RestError>? {
            return errorBody?.let {
                val gson = Gson()
                try {
                    gson.fromJson(
                        errorBody,
                        ParsedErrorBody::class.java
                    )?.getErrors()
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        }
    }

    /**
     * Holds only the top-level "errors" array that parse unwraps.
     */
    private class ParsedErrorBody {
        @ConfigKey("errors")
        private var errors: List<RestError>? = null
        fun getErrors(): List<RestError>? {
            return errors
        }
    }
}
