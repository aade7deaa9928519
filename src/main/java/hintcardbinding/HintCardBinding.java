/*
 * Finds the hint text view in a hint_card layout and holds it together with the root. inflate
 * builds the view tree and hands it to bind, which does the lookup and throws when the text view
 * is missing.
 */
package hintcardbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.R;

/**
 * View binding of layout/hint_card: the hint text of a HintCardView.
 */
public final class HintCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintText;

  private HintCardBinding(@NonNull LinearLayout rootView, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set would return the parent instead of the layout's root. The layout
    // is therefore inflated unattached, bound as its own root and added afterwards, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.hint_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintCardBinding bind(@NonNull View rootView) {
    int id = R.id.hint_text;
    TextView hintText = ViewBindings.findChildViewById(rootView, id);
    if (hintText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails when the root is not a LinearLayout.
    return new HintCardBinding((LinearLayout) rootView, hintText);
  }
}
