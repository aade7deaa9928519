/*
 * Every call opens the private file named feedback; Android keeps one instance per file name, so
 * all callers share its edits.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The feedback screen's own preferences (the draft of the feedback text).
 */
object FeedbackPreferences {
    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences("feedback", Context.MODE_PRIVATE)
}
