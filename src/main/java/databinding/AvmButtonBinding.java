/*
 * Holds direct references to the five child views of one inflated avm_button layout, so callers
 * reach them without lookups. inflate creates the view and hands it to bind, and bind looks each
 * child up by id once, constructing the binding only when all five exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.R;

/**
 * View binding of layout/avm_button: the label, the two icon slots and the two progress slots of
 * an AvmButton.
 */
public final class AvmButtonBinding implements ViewBinding {
  /**
   * The bound view returned by getRoot; the five children are descendants of it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avmButtonIconEnd;

  @NonNull
  public final ImageView avmButtonIconStart;

  @NonNull
  public final ProgressBar avmButtonProgressEnd;

  @NonNull
  public final ProgressBar avmButtonProgressStart;

  @NonNull
  public final AppCompatTextView avmButtonText;

  private AvmButtonBinding(@NonNull View rootView, @NonNull ImageView avmButtonIconEnd,
      @NonNull ImageView avmButtonIconStart, @NonNull ProgressBar avmButtonProgressEnd,
      @NonNull ProgressBar avmButtonProgressStart, @NonNull AppCompatTextView avmButtonText) {
    this.rootView = rootView;
    this.avmButtonIconEnd = avmButtonIconEnd;
    this.avmButtonIconStart = avmButtonIconStart;
    this.avmButtonProgressEnd = avmButtonProgressEnd;
    this.avmButtonProgressStart = avmButtonProgressStart;
    this.avmButtonText = avmButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvmButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the layout params; the view is
    // added by hand only when asked.
    View root = inflater.inflate(R.layout.avm_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvmButtonBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // A break leaves the labeled block, skips the return and falls through to the error below;
    // finding all five views returns from inside it.
    missingId: {
      id = R.id.avm_button_icon_end;
      ImageView avmButtonIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (avmButtonIconEnd == null) {
        break missingId;
      }

      id = R.id.avm_button_icon_start;
      ImageView avmButtonIconStart = ViewBindings.findChildViewById(rootView, id);
      if (avmButtonIconStart == null) {
        break missingId;
      }

      id = R.id.avm_button_progress_end;
      ProgressBar avmButtonProgressEnd = ViewBindings.findChildViewById(rootView, id);
      if (avmButtonProgressEnd == null) {
        break missingId;
      }

      id = R.id.avm_button_progress_start;
      ProgressBar avmButtonProgressStart = ViewBindings.findChildViewById(rootView, id);
      if (avmButtonProgressStart == null) {
        break missingId;
      }

      id = R.id.avm_button_text;
      AppCompatTextView avmButtonText = ViewBindings.findChildViewById(rootView, id);
      if (avmButtonText == null) {
        break missingId;
      }

      return new AvmButtonBinding(rootView, avmButtonIconEnd, avmButtonIconStart,
          avmButtonProgressEnd, avmButtonProgressStart, avmButtonText);
    }
    // The message carries the resource name of the first missing id, in lookup order from icon_end
    // to text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
