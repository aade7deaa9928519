/*
 * Gives feedback code its data provider, file log provider, log Uri, support ID, enabled flag and
 * connectivity result; most of these lookups suspend.
 */
package support

import android.net.Uri

import app.feedback.FeedbackFragment

import java.io.IOException

interface FeedbackActionHandler {

    fun getAppDataProvider(): AppDataProvider

    suspend fun getLogUri(): Uri?

    @Throws(IOException::class)
    suspend fun getSupportId(): String?

    suspend fun isEnabled(): Boolean

    fun getFileLogProvider(): FileLogProvider

    suspend fun getSupportResult(): FeedbackFragment.BoxConnectivity?
}
