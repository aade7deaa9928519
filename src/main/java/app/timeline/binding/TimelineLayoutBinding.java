/*
 * Gives typed access to the timeline screen's root layout and seven child views. inflate builds
 * the layout unattached, optionally adds it to the parent, and hands the root to bind. bind looks
 * up each required child by id and fails with the resource name of the first one not found. Unlike
 * the data-binding classes, it holds no view model and no dirty state.
 */
package app.timeline.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.adc.timeline.TimelineViewIds;
import de.zalriza.android.adc.timeline.TimelineViewTypes;

public final class TimelineLayoutBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AvmButton actionButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final RecyclerView recyclerView;

    private TimelineLayoutBinding(@NonNull RelativeLayout rootView, @NonNull AvmButton actionButton,
            @NonNull ImageView icon, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView titleView, @NonNull LinearLayout contentLayout,
            @NonNull FrameLayout frameContainer, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.icon = icon;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimelineLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the parent's layout params apply without attaching
        // the view. The root is added afterwards only when asked.
        View root = inflater.inflate(TimelineViewTypes.timelineLayout, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimelineLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the labeled block with id still holding the missing
        // view's id, so one error path serves all seven checks.
        missingId: {
            id = TimelineViewIds.actionButton;
            // findChildViewById searches the root's descendants and returns null when the view is
            // absent, which leads to the missing-view error.
            AvmButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = TimelineViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = TimelineViewIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = TimelineViewIds.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = TimelineViewIds.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = TimelineViewIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = TimelineViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException.
            return new TimelineLayoutBinding((RelativeLayout) rootView, actionButton, icon,
                    refreshLayout, titleView, contentLayout, frameContainer, recyclerView);
        }
        // Example: if icon is absent, id still equals TimelineViewIds.icon, and the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
