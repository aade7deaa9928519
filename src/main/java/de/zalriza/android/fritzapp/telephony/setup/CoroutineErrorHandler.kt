/*
 * Turns exceptions that escape AppHolder's coroutines into setup steps. If
 * ExceptionCauseFinder.findCause yields an SslCertificateException, it goes to handleSslError.
 * SOAP error 866 asks to start the second factor. While waiting for the second factor, errors are
 * only logged; anything else is logged and the setup returns to the lead-in.
 */
package de.zalriza.android.fritzapp.telephony.setup

import util.ExceptionCauseFinder
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus.Step.WAITING_SECOND_FACTOR
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.SoapException
import de.zalriza.efa.api.exceptions.SslCertificateException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private const val TAG = "TelephonySetup"

class CoroutineErrorHandler(
        private val viewModel: AppHolder
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val e = ExceptionCauseFinder.findCause(exception, SslCertificateException::class.java)
        if (e != null) {
            viewModel.handleSslError(e)
        } else if (SoapException.hasSoapErrorCode(exception, "866")) {
            // switch to the second factor if the setup allows it
            viewModel.startSecondFactorIfReady()
        } else if (viewModel.setupStatus?.status == WAITING_SECOND_FACTOR) {
            // only log, keep waiting for the second factor
            FileLogger.error(TAG, "CoroutineExceptionHandler", exception)
        } else {
            FileLogger.error(TAG, "CoroutineExceptionHandler", exception)
            // showLeadIn throws while the state is still INIT, so an error raised before
            // initialize posts a step is not turned into a lead-in.
            viewModel.showLeadIn(viewModel.selectedNumberMessage())
        }
    }
}
