/*
 * Finds the four views of one inflated layout by id and keeps them in final fields, along with the
 * root. Callers either inflate the layout through inflate, which ends in bind, or pass an already
 * inflated root to bind. Both paths fail at once if any view is missing, so every binding object
 * that exists has all its fields set.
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
 * View binding of the layout outgoing_number_selection (telephony setup), in the form the binding compiler writes.
 */
public final class OutgoingNumberSelectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final Button confirmButton;
  @NonNull
  public final Spinner numberSpinner;
  @NonNull
  public final ProgressBar loadingIndicator;
  @NonNull
  public final TextView emptyMessage;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private OutgoingNumberSelectionBinding(@NonNull View rootView, @NonNull Button confirmButton, @NonNull Spinner numberSpinner, @NonNull ProgressBar loadingIndicator, @NonNull TextView emptyMessage) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.numberSpinner = numberSpinner;
    this.loadingIndicator = loadingIndicator;
    this.emptyMessage = emptyMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OutgoingNumberSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against, and
    // the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutgoingNumberSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. This lets the parent supply layout
    // params while the inflater still returns the layout root rather than the parent, and the root
    // is then added by hand below.
    View root = inflater.inflate(R.layout.outgoing_number_selection, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so every view check runs on every path.
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static OutgoingNumberSelectionBinding bind(@NonNull View rootView) {
    // The error message uses getResourceName, which gives a readable name of the form
    // package:id/confirm_button rather than the raw integer id.
    Button confirmButton = rootView.findViewById(R.id.confirm_button);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirm_button));
    }
    Spinner numberSpinner = rootView.findViewById(R.id.number_spinner);
    if (numberSpinner == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.number_spinner));
    }
    ProgressBar loadingIndicator = rootView.findViewById(R.id.loading_indicator);
    if (loadingIndicator == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading_indicator));
    }
    TextView emptyMessage = rootView.findViewById(R.id.empty_message);
    if (emptyMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.empty_message));
    }
    // Reached only after all four lookups succeed, so the fields are never null.
    return new OutgoingNumberSelectionBinding(rootView, confirmButton, numberSpinner, loadingIndicator, emptyMessage);
  }
}
