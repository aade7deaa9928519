/*
 * Forwards log calls to android.util.Log at six levels, and every overload drops the call unless
 * the shared enabled flag is set. The flag starts false, and only setUseAndroidLog changes it, so
 * nothing reaches the system log until that method is called with true. @JvmStatic lets Java
 * callers use these as plain static methods.
 */
package app.logviewer

import android.util.Log

import kotlin.jvm.JvmStatic

@Suppress("unused")
object AndroidLog {
    // Messages are only passed on to android.util.Log while this is set.
    private var enabled = false

    @JvmStatic
    fun debug(tag: String?, msg: String) {
        if (enabled) {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.d(tag, msg, tr)
        }
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        if (enabled) {
            Log.e(tag, msg)
        }
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.e(tag, msg, tr)
        }
    }

    /**
     * There is no message argument here, so an empty string is passed and the throwable's stack
     * trace is still logged under the tag.
     */
    @JvmStatic
    fun error(tag: String?, tr: Throwable?) {
        if (enabled) {
            Log.e(tag, "", tr)
        }
    }

    @JvmStatic
    fun info(tag: String?, msg: String) {
        if (enabled) {
            Log.i(tag, msg)
        }
    }

    @JvmStatic
    fun info(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.i(tag, msg, tr)
        }
    }

    /**
     * The new value applies from the next call of any method here; calls made while the flag is
     * false are dropped, not buffered.
     */
    @JvmStatic
    fun setUseAndroidLog(useAndroidLog: Boolean) {
        enabled = useAndroidLog
    }

    @JvmStatic
    fun verbose(tag: String?, msg: String) {
        if (enabled) {
            Log.v(tag, msg)
        }
    }

    @JvmStatic
    fun verbose(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.v(tag, msg, tr)
        }
    }

    @JvmStatic
    fun warn(tag: String?, msg: String) {
        if (enabled) {
            Log.w(tag, msg)
        }
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.w(tag, msg, tr)
        }
    }

    @JvmStatic
    fun wtf(tag: String?, msg: String?) {
        if (enabled) {
            Log.wtf(tag, msg)
        }
    }

    @JvmStatic
    fun wtf(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.wtf(tag, msg, tr)
        }
    }
}
