/*
 * Finds the number text view and the close button of an inflated layout by id and holds them with
 * the root in final fields. Inflating through either inflate overload ends in bind, which can also
 * be called directly on an existing root. A missing view makes bind throw at once, so no binding
 * object is ever built with a null field.
 */
package dialpad.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.zalriza.android.fritzapp.R;

/**
 * View binding of the layout telephony_setup_lead_out (telephony setup), in the form the binding compiler writes.
 */
public final class TelephonySetupLeadOutBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final TextView numberText;
  @NonNull
  public final Button closeButton;

  /**
   * Private constructor: only bind builds instances, and it does so after the null checks.
   */
  private TelephonySetupLeadOutBinding(@NonNull View rootView, @NonNull TextView numberText, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.numberText = numberText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TelephonySetupLeadOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and false, so the returned root is not attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelephonySetupLeadOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout root. The
    // parent only supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.telephony_setup_lead_out, parent, false);
    // If attachToParent is true but parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static TelephonySetupLeadOutBinding bind(@NonNull View rootView) {
    // The generic findViewById casts to TextView, so a view of another type under number_text
    // throws ClassCastException here instead of reaching the null check.
    TextView numberText = rootView.findViewById(R.id.number_text);
    if (numberText == null) {
      // getResourceName turns the id into a name such as package:id/number_text for the error
      // message.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.number_text));
    }
    Button closeButton = rootView.findViewById(R.id.close_button);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close_button));
    }
    // Reached only when both views were found, so neither public field is ever null.
    return new TelephonySetupLeadOutBinding(rootView, numberText, closeButton);
  }
}
