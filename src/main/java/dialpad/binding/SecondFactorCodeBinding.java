/*
 * Finds the five views of an inflated code-entry layout by id and stores them in final fields next
 * to the root. The short inflate overload passes no parent and forwards to the long one. The long
 * one inflates the layout, optionally adds the root to the parent, and hands the root to bind.
 * bind alone performs the lookups and builds the instance, so a binding only exists once every
 * view has been found.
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
 * View binding of the layout second_factor_code (telephony setup), in the form the binding compiler writes.
 */
public final class SecondFactorCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final TextView codeView;
  @NonNull
  public final TextView codeFallbackView;
  @NonNull
  public final Button cancelButton;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final ImageView codeContainer;

  /**
   * Private, so the public bind method is the only place that creates an instance.
   */
  private SecondFactorCodeBinding(@NonNull View rootView, @NonNull TextView codeView, @NonNull TextView codeFallbackView, @NonNull Button cancelButton, @NonNull Button submitButton, @NonNull ImageView codeContainer) {
    this.rootView = rootView;
    this.codeView = codeView;
    this.codeFallbackView = codeFallbackView;
    this.cancelButton = cancelButton;
    this.submitButton = submitButton;
    this.codeContainer = codeContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondFactorCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller is responsible for adding the returned root to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondFactorCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself. When attaching, the
    // root is added to the parent in the next step.
    View root = inflater.inflate(R.layout.second_factor_code, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static SecondFactorCodeBinding bind(@NonNull View rootView) {
    // Each lookup is cast to the field's type through the generic findViewById, so a view of the
    // wrong kind under this id fails with ClassCastException rather than at the null check.
    TextView codeView = rootView.findViewById(R.id.code_view);
    if (codeView == null) {
      // getResourceName turns the integer id into a name such as package:id/code_view, so the
      // error message shows which view the layout lacks.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_view));
    }
    TextView codeFallbackView = rootView.findViewById(R.id.code_fallback_view);
    if (codeFallbackView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_fallback_view));
    }
    Button cancelButton = rootView.findViewById(R.id.cancel_button);
    if (cancelButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancel_button));
    }
    Button submitButton = rootView.findViewById(R.id.submit_button);
    if (submitButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.submit_button));
    }
    // Typed as ImageView. If a view of another type sits under code_container, this assignment
    // throws ClassCastException before the null check runs.
    ImageView codeContainer = rootView.findViewById(R.id.code_container);
    if (codeContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.code_container));
    }
    // Reached only when all five views exist, so none of the public fields holds null.
    return new SecondFactorCodeBinding(rootView, codeView, codeFallbackView, cancelButton, submitButton, codeContainer);
  }
}
