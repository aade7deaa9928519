/*
 * Header mapped from the JSON keys enc and dir; toString prints both, including the private dir,
 * in single quotes.
 */
package app.acm2

import com.google.gson.annotations.SerializedName as ConfigKey

internal class ProtectedHeader(@ConfigKey("enc") val algorithm: String? = null, @ConfigKey("dir") private val dir: String? = null) {

    override fun toString(): String {
        return "ProtectedHeader{" +
            "algorithm='" + algorithm + '\''.toString() +
            ", dir='" + dir + '\''.toString() +
            '}'.toString()
    }

}
