/*
 * Binds four buttons inside a scroll-view root by id. A single static bind call either returns an
 * instance whose fields are all non-null or throws a NullPointerException naming the first id not
 * found.
 */
package dialpad.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import de.zalriza.android.adc.molecules.AvmButton;
import dialpad.ViewIds;
import views.ViewFinder;

public final class DialpadFooterBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AvmButton firstButton;

  @NonNull
  public final AvmButton fourthButton;

  @NonNull
  public final AvmButton secondButton;

  @NonNull
  public final AvmButton thirdButton;

  private DialpadFooterBinding(@NonNull ScrollView rootView, @NonNull AvmButton firstButton,
      @NonNull AvmButton fourthButton, @NonNull AvmButton secondButton,
      @NonNull AvmButton thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.fourthButton = fourthButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @NonNull
  public static DialpadFooterBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is first, fourth, second, third. The first null result leaves this block, so if
    // both secondButton and thirdButton are missing only secondButton is reported.
    missingId: {
      id = ViewIds.firstButton;
      AvmButton firstButton = ViewFinder.findRequiredView(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.fourthButton;
      AvmButton fourthButton = ViewFinder.findRequiredView(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.secondButton;
      AvmButton secondButton = ViewFinder.findRequiredView(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.thirdButton;
      AvmButton thirdButton = ViewFinder.findRequiredView(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // Casts the root to ScrollView, so a root of another type throws ClassCastException even
      // after all four buttons were found.
      return new DialpadFooterBinding((ScrollView) rootView, firstButton, fourthButton, secondButton,
          thirdButton);
    }
    // id still holds the failed lookup's id here, and it is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
