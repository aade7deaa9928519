/*
 * Passes each OkHttp log message to the AcmSetup callback logger at debug level, tagged "Acm".
 */
package avm.relay

import app.acm.AcmSetup
import okhttp3.logging.HttpLoggingInterceptor

class AcmLogger: HttpLoggingInterceptor.Logger
{
	override fun log(message: String)
	{
		AcmSetup.callbacks.logger.debug("Acm", message)
	}
}
