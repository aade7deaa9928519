/*
 * Describes an HTTP request template for Gson mapping: a method from a fixed set plus url, header
 * and body strings. All four are optional constructor values that default to null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFTemplateHttpRequest(
        @ConfigKey("method")
    private val method: Method? = null,

        @ConfigKey("url")
    private val url: String? = null,

        @ConfigKey("header")
    private val header: String? = null,

        @ConfigKey("body")
    private val body: String? = null,

): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemplateHttpRequest)
            return false

        // method is an enum, so comparing by identity gives the same answer as equals.
        if(this.method !== other.method) return false
        if(this.url != other.url) return false
        if(this.header != other.header) return false
        if(this.body != other.body) return false

        return true
    }

    override fun hashCode(): Int {
        // Enum hashCode is identity-based, so this hash can change between JVM runs and should not
        // be stored.
        var result = method?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFTemplateHttpRequest(" +
    "method=$method, " +
    "url=$url, " +
    "header=$header, " +
    "body=$body" +
    ")"

    /**
     * Values: GET,HEAD,PUT,POST,DELETE,unknown
     *
     * Values: GET,HEAD,PUT,POST,DELETE,UNKNOWN
     */
    enum class Method {
        @ConfigKey("GET") GET,
        @ConfigKey("HEAD") HEAD,
        @ConfigKey("PUT") PUT,
        @ConfigKey("POST") POST,
        @ConfigKey("DELETE") DELETE,
        /**
         * Gson reads and writes the ConfigKey strings, and the JSON value unknown maps to UNKNOWN.
         * A string not listed here is read as null.
         */
        @ConfigKey("unknown") UNKNOWN
    }
}
