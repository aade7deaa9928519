/*
 * Runs AcmSetup.setup for one udn on a WorkManager thread. enqueue stores the udn in the input
 * data under key_udn. doWork reads it back, runs the setup and then posts true to
 * CloudMessageManager's configured state, so that state is posted only when setup returns
 * normally.
 */
package de.zalriza.android.cloudmessage

import app.acm.AcmSetup
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.zalriza.android.fundamentals.logger.FileLogger

class CloudMessagingConfigureWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context.applicationContext, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            val context = applicationContext
            // A missing udn throws here and lands in the catch below, so the work ends as a
            // failure without any setup.
            val udn = inputData.getString("key_udn") ?: throw IllegalStateException("Required value was null.")

            AcmSetup.setup(context, udn)
            CloudMessageManager.getConfiguredState().postValue(true)
            Result.success()
        } catch (e: Exception) {
            FileLogger.logErrorWithThrowable("FCM", "", e)
            // This returns failure rather than retry, so WorkManager does not run this request
            // again by itself.
            Result.failure()
        }
    }

    companion object {
        fun enqueue(context: Context, udn: String) {
            val data = Data.Builder().putString("key_udn", udn).build()
            val request = OneTimeWorkRequest.Builder(CloudMessagingConfigureWorker::class.java)
                .setInputData(data)
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
