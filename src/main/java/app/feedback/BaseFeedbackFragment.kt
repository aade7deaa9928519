package app.feedback

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
import androidx.fragment.app.Fragment
import support.FeedbackActionHandler
import support.FeedbackAnalytics
import support.SupportLinks

/**
 * Base-Fragment for the feedback feature. Requires the underlying activity to implement FeedbackActionHandler.
 * Initializes Feedback components by their configuration.
 * Screen orientation will be locked to current orientation that is used to display the Fragment.
 */
abstract class BaseFeedbackFragment : Fragment() {

    private var feedbackHandler: FeedbackActionHandler? = null

    /**
     * The host check comes first because every later step and getFeedbackHandler depend on the
     * activity being a FeedbackActionHandler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FeedbackActionHandler) {
            feedbackHandler = context
        } else {
            // An activity that does not implement FeedbackActionHandler fails here, while the
            // fragment is attached, not on first use.
            throw RuntimeException("$context must implement FeedbackActionHandler")
        }

        // Both calls rely on the cast that the is-check above makes possible.
        SupportLinks.setFileLogProvider(context.getFileLogProvider())
        FeedbackAnalytics.setAppDataProvider(context.getAppDataProvider())

        // fix current orientation during feedback
        activity?.requestedOrientation = SCREEN_ORIENTATION_LOCKED
    }

    override fun onDetach() {
        super.onDetach()
        // The activity reference is dropped so a detached fragment does not hold it;
        // getFeedbackHandler returns null after this.
        feedbackHandler = null
    }

    protected fun getFeedbackHandler(): FeedbackActionHandler? {
        return feedbackHandler
    }
}
