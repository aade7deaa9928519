/*
 * The result type is inferred at the call site, so an id of the wrong view type fails where the
 * value is used, not here.
 */
package views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View lookup of the view binding classes: the view with the id under the root, or null.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @Nullable
    public static <T extends View> T findRequiredView(@NonNull View rootView, int id) {
        return rootView.findViewById(id);
    }
}
