package de.zalriza.android.core.feedback

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The feedback screen's activity, started from the settings screen. A shell for now: the feedback
 * form (app/feedback, FeedbackFragment) is not in the build yet.
 */
class FeedbackActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }
}
