/*
 * View binding for the main_activity layout. inflate always inflates without attaching and adds
 * the view to the parent afterwards when asked. bind looks up four required children by id and
 * builds the binding only when all are found; otherwise it throws NullPointerException naming the
 * first missing id. The root view itself fills both rootView and rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Immutable holder of typed references into one inflated layout, created only through bind.
 */
public final class MainBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Found under the id constraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LinearLayout containerLayout;
    /**
     * The same object as rootView: the root view cast, not a looked-up child.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final Toolbar toolbar;

    private MainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout containerLayout, @NonNull ConstraintLayout rootLayout, @NonNull BottomNavigationView bottomNavigation, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.containerLayout = containerLayout;
        this.rootLayout = rootLayout;
        this.bottomNavigation = bottomNavigation;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the new view itself rather than
        // the parent, so bind receives the layout root.
        View view = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MainBinding bind(@NonNull View view) {
        int id;
        // Any failed lookup falls out of this labeled block with id still set to the id just
        // searched. For example, if constraintLayout and container_layout are found but
        // bottom_navigation is not, the error names bottom_navigation.
        missingId:
        {
            id = R.id.constraintLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = R.id.container_layout;
                LinearLayout containerLayout = ViewBindings.findChildViewById(view, id);
                if (containerLayout != null) {
                    // No lookup here: bind expects the passed view to be the ConstraintLayout
                    // root, and any other view fails with ClassCastException.
                    ConstraintLayout rootLayout = (ConstraintLayout) view;

                    id = R.id.bottom_navigation;
                    BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(view, id);
                    if (bottomNavigation != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            return new MainBinding((ConstraintLayout) view, contentLayout, containerLayout, rootLayout, bottomNavigation, toolbar);
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing id for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
