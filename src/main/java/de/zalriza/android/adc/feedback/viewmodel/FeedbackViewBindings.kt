/*
 * Renders a ConnectionState2 into TextViews: one helper shows the support data id only after a
 * successful request, the other picks a hint text and color per state, hiding the hint in LEGACY
 * mode or when the state is NotSupportedState.
 */
package de.zalriza.android.adc.feedback.viewmodel

import android.view.View
import android.widget.TextView
import app.feedback.FeedbackFragment
import resources.ColorResources
import resources.FeedbackStrings
import androidx.core.content.ContextCompat

fun bindSupportDataText(view: TextView, state: AbstractFeedbackViewModel.ConnectionState2) {
    when (state) {
        is AbstractFeedbackViewModel.ConnectionState2.SupportDataRequestSuccessful -> {
            view.visibility = View.VISIBLE
            // The format string receives supportDataId as its single argument.
            view.text = String.format(view.context.getString(FeedbackStrings.v_supportDataFormat), state.supportDataId)
        }

        else -> {
            // Text is cleared as well, so the hidden view holds no earlier id.
            view.visibility = View.GONE
            view.text = ""
        }
    }
}

fun bindConnectivityHint(
    view: TextView, state: AbstractFeedbackViewModel.ConnectionState2, mode: FeedbackFragment.FeedbackMode
) {
    // Both early returns only hide the view and leave text and color as they were.
    if (mode == FeedbackFragment.FeedbackMode.LEGACY) {
        view.visibility = View.GONE
        return
    }

    if (state == AbstractFeedbackViewModel.ConnectionState2.NotSupportedState) {
        view.visibility = View.GONE
        return
    }

    val text: String
    val color: Int

    when (state) {
        AbstractFeedbackViewModel.ConnectionState2.ReachableState -> {
            text = view.context.getString(FeedbackStrings.connected)
            color = ContextCompat.getColor(view.context, ColorResources.primary)
        }
        AbstractFeedbackViewModel.ConnectionState2.CheckingState -> {
            text = view.context.getString(FeedbackStrings.connecting)
            color = ContextCompat.getColor(view.context, ColorResources.muted)
        }
        AbstractFeedbackViewModel.ConnectionState2.SendingState,
        AbstractFeedbackViewModel.ConnectionState2.FailedState -> {
            text = view.context.getString(FeedbackStrings.sendingHint)
            color = ContextCompat.getColor(view.context, ColorResources.primary)
        }
        is AbstractFeedbackViewModel.ConnectionState2.SupportDataRequestSuccessful -> {
            text = view.context.getString(FeedbackStrings.supportDataHint)
            color = ContextCompat.getColor(view.context, ColorResources.accent)
        }
        is AbstractFeedbackViewModel.ConnectionState2.Unavailable -> {
            // onlyLocallyAllowed is true when updateConnectivity saw REACHABLE_VIA_HOMENETWORK and
            // false for NOT_REACHABLE.
            color = ContextCompat.getColor(view.context, ColorResources.muted)
            text = if (state.onlyLocallyAllowed)
                view.context.getString(FeedbackStrings.localOnlyHint)
            else
                view.context.getString(FeedbackStrings.unreachableHint)
        }
        AbstractFeedbackViewModel.ConnectionState2.UnknownState -> {
            // UnknownState shares the unreachable text but uses the primary color instead of
            // muted.
            text = view.context.getString(FeedbackStrings.unreachableHint)
            color = ContextCompat.getColor(view.context, ColorResources.primary)
        }
        else -> throw NoWhenBranchMatchedException()
    }
    view.text = text
    view.setTextColor(color)
}
