/*
 * Declares one Retrofit POST call that sends a register request as the body and returns the raw
 * response.
 */
package avm.relay

import branolia.register.BranoLiaDotNetRegisterRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface GatewayApi
{
	@POST("/fritzapp/authorization/v1/register")
	fun register(@Body body: BranoLiaDotNetRegisterRequest): Call<ResponseBody>
}
