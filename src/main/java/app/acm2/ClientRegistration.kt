/*
 * Models a client registration answer with OAuth-style JSON fields such as client_id and
 * grant_types, all private and filled by Gson. fromResponse reads a Retrofit response body into
 * text and passes it to fromJson2 for parsing. toString turns the object back into JSON with the
 * same key names. equals and hashCode cover all six fields.
 */
package app.acm2

import com.google.gson.annotations.SerializedName as ConfigKey
import com.google.gson.GsonBuilder
import java.nio.charset.Charset
import okhttp3.ResponseBody
import retrofit2.Response

class ClientRegistration {

    @ConfigKey("token_endpoint_auth_method")
    private var tokenEndpointAuthMethod: String? = null

    @ConfigKey("client_id")
    private var clientId: String? = null

    @ConfigKey("response_types")
    private var responseTypes: List<String>? = null

    @ConfigKey("client_id_issued_at")
    private var clientIdIssuedAt: Long = 0

    @ConfigKey("client_secret_expires_at")
    private var clientSecretExpiresAt: Long = 0

    @ConfigKey("grant_types")
    private var grantTypes: List<String>? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ClientRegistration) return false

        val that = o as ClientRegistration?

        if (this.tokenEndpointAuthMethod != that!!.tokenEndpointAuthMethod) return false
        if (this.clientId != that.clientId) return false
        if (this.responseTypes != that.responseTypes) return false
        if (this.clientIdIssuedAt != that.clientIdIssuedAt) return false
        if (this.clientSecretExpiresAt != that.clientSecretExpiresAt) return false
        return if (this.grantTypes != that.grantTypes) false else true

    }

    /**
     * Needs tokenEndpointAuthMethod, clientId, responseTypes and grantTypes to be non-null,
     * because each is dereferenced with !!. Each Long is folded to an int by xoring its high half
     * into its low half: 0x100000002 becomes 0x100000003, then the int 3.
     */
    override fun hashCode(): Int {
        var result = tokenEndpointAuthMethod!!.hashCode()
        result = 31 * result + clientId!!.hashCode()
        result = 31 * result + responseTypes!!.hashCode()
        result = 31 * result + (clientIdIssuedAt xor (clientIdIssuedAt ushr 32)).toInt()
        result = 31 * result + (clientSecretExpiresAt xor (clientSecretExpiresAt ushr 32)).toInt()
        result = 31 * result + grantTypes!!.hashCode()
        return result
    }

    override fun toString(): String {
        // A new Gson instance is built per call; the output uses the annotated names, such as
        // client_id, not the Kotlin property names.
        return GsonBuilder().create().toJson(this)
    }

    companion object {

        @JvmStatic
        fun fromJson2(json: String?): ClientRegistration {
            return GsonBuilder().create().fromJson(json, ClientRegistration::class.java)
        }

        @JvmStatic
        fun fromResponse(response: Response<ResponseBody>): ClientRegistration {
            val body = response.body()
            // The body can be read only once
            val bytes = if (body != null) body.bytes() else null
            // Decodes with the platform default charset; when the body is null, the null string is
            // passed on to fromJson2.
            val json = if (bytes != null) String(bytes, Charset.defaultCharset()) else null
            return fromJson2(json)
        }
    }
}
