/*
 * Looks up the box list screen's views once, under a CoordinatorLayout root, and holds them for
 * the screen. Only inflate creates it: it inflates the list layout, attaches it to the parent when
 * asked, and wraps the root.
 */
package app.boxlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.zalriza.android.fritzapp.R;

/**
 * View binding of the box list (layout box_search_list_fragment): the views that the list screen
 * looks up.
 */
public final class FragmentBoxSearchBinding implements ViewBinding {

    /**
     * Root of the inflated layout, which getRoot returns for the screen to show.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final ConstraintLayout boxSearchListContainer;
    @NonNull
    public final TextView boxSearchDescription;
    @NonNull
    public final RecyclerView boxSearchList;
    @NonNull
    public final LinearLayout boxSearchFooter;
    @NonNull
    public final Button boxSearchIpButton;
    @NonNull
    public final Button boxSearchClearButton;
    @NonNull
    public final Button boxSearchOnboardingButton;
    @NonNull
    public final View boxSearchSnackbarAnchor;

    /**
     * Each view is found by its id under the root; the fields are final, so a binding stays tied
     * to one inflated layout.
     */
    private FragmentBoxSearchBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        this.boxSearchListContainer = rootView.findViewById(R.id.box_search_list_container);
        this.boxSearchDescription = rootView.findViewById(R.id.box_search_description);
        this.boxSearchList = rootView.findViewById(R.id.box_search_list);
        this.boxSearchFooter = rootView.findViewById(R.id.box_search_footer);
        this.boxSearchIpButton = rootView.findViewById(R.id.box_search_ip_button);
        this.boxSearchClearButton = rootView.findViewById(R.id.box_search_clear_button);
        this.boxSearchOnboardingButton = rootView.findViewById(R.id.box_search_onboarding_button);
        this.boxSearchSnackbarAnchor = rootView.findViewById(R.id.box_search_snackbar_anchor);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBoxSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent for its layout parameters but not attached; attaching happens
        // below through addView, and only when asked.
        final View root = inflater.inflate(R.layout.box_search_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs the layout's root to be a CoordinatorLayout; any other root throws
        // ClassCastException here.
        return new FragmentBoxSearchBinding((CoordinatorLayout) root);
    }
}
