/*
 * Finds the two buttons of an inflated layout by id and keeps them with the root in final fields.
 * Both inflate overloads inflate the layout without attaching it, add the root to a parent only on
 * request, and then call bind. bind is also the entry point for a root that is already inflated,
 * and it fails at once if either button is missing.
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
 * View binding of the layout telephony_setup_lead_in (telephony setup), in the form the binding compiler writes.
 */
public final class TelephonySetupLeadInBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final Button nextButton;
  @NonNull
  public final Button backButton;

  /**
   * Private: bind is the only caller, and it passes views it has already checked.
   */
  private TelephonySetupLeadInBinding(@NonNull View rootView, @NonNull Button nextButton, @NonNull Button backButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TelephonySetupLeadInBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelephonySetupLeadInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's root rather than the
    // parent. The parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.telephony_setup_lead_in, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that the layout lacks. */
  @NonNull
  public static TelephonySetupLeadInBinding bind(@NonNull View rootView) {
    // Looked up below the given root only, so a view with the same id elsewhere in the window is
    // not found.
    Button nextButton = rootView.findViewById(R.id.next_button);
    if (nextButton == null) {
      // getResourceName gives a name of the form package:id/next_button, which makes the error
      // message name the view rather than show a raw integer.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.next_button));
    }
    Button backButton = rootView.findViewById(R.id.back_button);
    if (backButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.back_button));
    }
    // Runs only after both lookups succeed, so nextButton and backButton are never null.
    return new TelephonySetupLeadInBinding(rootView, nextButton, backButton);
  }
}
