package de.zalriza.android.fundamentals.audioplayer

import android.net.Uri
import java.io.PipedOutputStream

/**
 * Supplies media to the player either as a resolvable Uri or as a piped byte stream.
 */
interface MediaDataSource {
    /**
     * Returns a [Uri] to pass to the ExoPlayer for the specified media path.
     */
    fun resolveUri(mediaPath: String): Uri

    /**
     * Writes the media data into the given [outputStream].
     * This should call [onDataAvailableCallback] whenever data available,
     * and [onDataDownloadFinishedCallback] when download is completed.
     */
    fun streamMedia(mediaPath: String, outputStream: PipedOutputStream, onDataAvailableCallback: () -> Unit, onDataDownloadFinishedCallback: () -> Unit)
}
