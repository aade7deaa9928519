/*
 * Declares the relay's Retrofit calls: registering an app with a body or by its address in the
 * path, and updating an app at its address with PUT; each returns the raw response body.
 */
package avm.relay

import app.acm2.AppRegisterRequest
import app.acm2.AppUpdateRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RelayApi
{
	@POST("/Relay/RegisterApp")
	fun registerApp(@Body avmAppRegister: AppRegisterRequest): Call<ResponseBody>


	@POST("/Relay/RegisterApp/{appAvmAddress}")
	fun registerAppByAddress(
		@Path("appAvmAddress") appAvmAddress: String): Call<ResponseBody>


	@PUT("/Relay/{appAvmAddress}")
	fun updateApp(
		@Path("appAvmAddress") appAvmAddress: String,
		@Body avmAppUpdate: AppUpdateRequest): Call<ResponseBody>
}
