/*
 * open resolves the client of the current box connection and streams the fax at path into one
 * fixed file on IO. Unless an IOException stops it, it then opens that file through a content URI
 * on the main thread.
 */
package de.zalriza.android.fritzapp.callhistory

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import boxapi.DataCallback
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens a fax of the call list: it is loaded from the connected box (the box that [boxId] names)
 * into the app's files and shown by the device's viewer for PDF documents.
 */
object FaxViewer {
    fun open(context: Context, boxId: String, path: String) {
        // Returns without doing anything when the current state names another box, is not a
        // connected state, or has no client.
        val client = BoxConnectionManager.boxConnectionState.value
            ?.takeIf { it.boxId == boxId }
            ?.let { it as? IBoxConnectionStateConnected }?.efaClient ?: return
        // One file name serves all faxes, so each open overwrites the previous download.
        val file = File(context.filesDir, "fax.pdf")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // use closes the file stream once streamMedia returns; the callback ignores its
                // events.
                file.outputStream().use {
                    client.soapClient?.streamMedia(path, it, object : DataCallback {
                        override fun onFinished() {}
                        override fun onData(data: ByteArray) {}
                    })
                }
            } catch (e: IOException) {
                // A failed download opens no viewer.
                return@launch
            }
            // The authority is the app's package name; FLAG_GRANT_READ_URI_PERMISSION below lets
            // the PDF viewer read this URI.
            val uri = FileProvider.getUriForFile(context, context.packageName, file)
            withContext(Dispatchers.Main) {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            }
        }
    }
}
