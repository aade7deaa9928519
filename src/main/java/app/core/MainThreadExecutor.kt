/*
 * Helpers for running work on the main looper. Each post creates a new Handler bound to that
 * looper.
 */
package app.core

import android.os.Handler
import android.os.Looper

internal object MainThreadExecutor {
    fun isMainThread(): Boolean {
        // Compares the loopers by identity. A thread without a looper gets null, so it never
        // counts as main.
        return Looper.getMainLooper() === Looper.myLooper()
    }

    fun newMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    fun postDelayed(delayMillis: Long, runnable: Runnable): Boolean {
        return newMainHandler().postDelayed(runnable, delayMillis)
    }
    
    fun post(runnable: Runnable): Boolean {
        return newMainHandler().post(runnable)
    }

    /**
     * On the main thread, the runnable runs synchronously and finishes before this returns.
     * Otherwise it is queued, and post's result is returned.
     */
    fun postOrRun(runnable: Runnable): Boolean {
        return if (isMainThread()) {
            runnable.run()

            true
        } else {
            post(runnable)
        }
    }
}
