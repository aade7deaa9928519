/*
 * Plays media stored on the box with id boxId. It finds the box only when the current connection
 * state belongs to that id and is connected. resolveUri builds an https URI on that box's host.
 * streamMedia has the box's SOAP client write the file into the player's pipe and forwards the
 * data and finish signals. Failures become a toast plus a STOPPED broadcast for the path.
 */
package de.zalriza.android.fritzapp.callhistory

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.client.EfaClient
import boxapi.DataCallback
import de.zalriza.android.adc.timeline.TimelinePlayer
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.fundamentals.audioplayer.MediaDataSource
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.ToastUtils
import de.zalriza.efa.api.exceptions.HttpException
import java.io.PipedOutputStream
import java.lang.ref.WeakReference
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TamMediaSource(
    private val boxId: String,
    private val context: WeakReference<Context>,
) : MediaDataSource {
    /**
     * The handler logs exceptions thrown inside coroutines started on this scope; here, the only
     * coroutines are the toast launches in showErrorAndStop.
     */
    private val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        FileLogger.error("TamNetworkDataLoader", exception.message, exception)
    })

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun getContextRef(): WeakReference<Context> = context

    private fun findConnectedBox(mediaPath: String, showError: Boolean): EfaClient? {
        // The result is null unless the current state has the same boxId and is connected.
        val box = BoxConnectionManager.boxConnectionState.value
            ?.let { if (it.boxId != boxId) null else it }
            ?.let { it as? IBoxConnectionStateConnected }?.efaClient

        // resolveUri passes false, so building a URI never shows an error; streamMedia passes
        // true.
        if (box == null && showError) {
            showErrorAndStop(CallHistoryStrings.NO_BOX_CONNECTION, mediaPath)
        }

        return box
    }

    /**
     * Only host, timeout, lost-connection and HTTP failures produce a message and stop; any other
     * throwable (such as "Pipe closed" when the player closes the stream) is swallowed here silently.
     */
    private fun handleStreamError(error: Throwable, mediaPath: String) {
        when (error) {
            is UnknownHostException -> {
                showErrorAndStop(CallHistoryStrings.UNKNOWN_HOST, mediaPath)
            }

            is SocketTimeoutException -> showErrorAndStop(
                CallHistoryStrings.NO_BOX_CONNECTION,
                mediaPath
            )

            is HttpException -> showErrorAndStop(CallHistoryStrings.HTTP_ERROR, mediaPath)

            is SocketException,
            is ProtocolException,
            is SSLException -> showErrorAndStop(CallHistoryStrings.NO_BOX_CONNECTION, mediaPath)
        }
    }

    private fun showErrorAndStop(message: Int, mediaPath: String) {
        // If the context has already been collected, neither the toast nor the stop broadcast is
        // sent.
        val nullSafeContext: Context = getContextRef().get() ?: return
        // The toast is launched on the scope, but the broadcast below is sent directly on the
        // calling thread.
        scope.launch { ToastUtils.showToast(nullSafeContext, message) }
        // The broadcast tells timeline playback listeners that playback of this path has stopped.
        LocalBroadcastManager.getInstance(nullSafeContext).sendBroadcast(
            Intent("de.zalriza.android.adc.timeline.mediaplayback.broadcast.STATE_CHANGED")
                .putExtra(
                    "de.zalriza.android.adc.timeline.mediaplayback.extra.STATE",
                    TimelinePlayer.PlaybackState.STOPPED
                )
                .putExtra(
                    "de.zalriza.android.adc.timeline.mediaplayback.extra.PATH",
                    mediaPath
                )
        )
    }

    override fun resolveUri(mediaPath: String): Uri {
        val client = findConnectedBox(mediaPath, showError = false)
        return Uri.Builder()
            .scheme("https")
            .authority(client?.host ?: "")
            .path(mediaPath)
            .build()
    }

    override fun streamMedia(
        mediaPath: String,
        outputStream: PipedOutputStream,
        onDataAvailableCallback: () -> Unit,
        onDataDownloadFinishedCallback: () -> Unit,
    ) {
        // With no connected box, the method returns after the error is shown. A null soapClient
        // skips the call, so neither callback fires.
        val client = findConnectedBox(mediaPath, showError = true) ?: return
        try {
            client.soapClient?.streamMedia(
                mediaPath,
                outputStream,
                object : DataCallback {
                    override fun onFinished() {
                        onDataDownloadFinishedCallback()
                    }

                    // The bytes are not forwarded; the callback only signals that data has
                    // arrived.
                    override fun onData(data: ByteArray) {
                        onDataAvailableCallback()
                    }
                })
        } catch (e: Throwable) {
            // Every throwable is caught; handleStreamError decides whether the user sees anything.
            handleStreamError(e, mediaPath)
        }
    }
}
