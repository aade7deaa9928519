/*
 * Holds typed references to a scroll-view root and ten text labels inside it, all found by id in
 * one call to bind and exposed as final fields. bind is the only way to get an instance. It looks
 * up each label in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a returned binding always has every label set.
 */
package dialpad.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dialpad.ViewIds;
import views.ViewFinder;

public final class CallInfoBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private CallInfoBinding(@NonNull ScrollView rootView, @NonNull TextView label1,
      @NonNull TextView label10, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label10 = label10;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
  }

  @NonNull
  public static CallInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup leaves the block it still
    // names that view for the error message below.
    int id;
    // A null result breaks out of this labelled block to the error path; reaching its end means
    // all ten labels were found.
    missingId: {
      id = ViewIds.label1;
      TextView label1 = ViewFinder.findRequiredView(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      // Lookups run in this order, so if both label10 and label3 are absent the error names
      // label10, the first miss.
      id = ViewIds.label10;
      TextView label10 = ViewFinder.findRequiredView(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = ViewIds.label2;
      TextView label2 = ViewFinder.findRequiredView(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ViewIds.label3;
      TextView label3 = ViewFinder.findRequiredView(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ViewIds.label4;
      TextView label4 = ViewFinder.findRequiredView(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ViewIds.label5;
      TextView label5 = ViewFinder.findRequiredView(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ViewIds.label6;
      TextView label6 = ViewFinder.findRequiredView(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ViewIds.label7;
      TextView label7 = ViewFinder.findRequiredView(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ViewIds.label8;
      TextView label8 = ViewFinder.findRequiredView(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = ViewIds.label9;
      TextView label9 = ViewFinder.findRequiredView(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; any other view type fails this cast with a
      // ClassCastException even when every label was found.
      return new CallInfoBinding((ScrollView) rootView, label1, label10, label2, label3, label4,
          label5, label6, label7, label8, label9);
    }
    // Turns the numeric id of the failed lookup into its resource name, so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
