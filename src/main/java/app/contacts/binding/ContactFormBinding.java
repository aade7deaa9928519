/*
 * Finds the form's views beneath a root ScrollView and holds them in public final fields; bind is
 * the only way to build an instance, since the constructor is private. Each child is looked up by
 * id in a fixed order. The first one that is missing ends the lookup with an exception naming its
 * resource id. Each call to bind searches the tree again and returns a new holder.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.fritzapp.contacts.ContactViewIds;

import androidx.viewbinding.ViewBindings;

public final class ContactFormBinding {
  /**
   * The same object as scrollView: bind passes the root view, cast to ScrollView, for both
   * parameters, and only this copy is kept private.
   */
  private final ScrollView rootScroll;

  public final ScrollView scrollView;

  public final LinearLayout formContainer;

  public final RadioButton radioFirst;

  public final RadioButton radioSecond;

  public final RadioGroup radioGroupFirst;

  public final AvmButton saveButton;

  public final RadioGroup radioGroupSecond;

  public final CheckBox checkBox;

  public final TextView summaryText;

  private ContactFormBinding(ScrollView rootScroll, ScrollView scrollView,
      LinearLayout formContainer, RadioButton radioFirst, RadioButton radioSecond,
      RadioGroup radioGroupFirst, AvmButton saveButton, RadioGroup radioGroupSecond,
      CheckBox checkBox, TextView summaryText) {
    this.rootScroll = rootScroll;
    this.scrollView = scrollView;
    this.formContainer = formContainer;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.radioGroupFirst = radioGroupFirst;
    this.saveButton = saveButton;
    this.radioGroupSecond = radioGroupSecond;
    this.checkBox = checkBox;
    this.summaryText = summaryText;
  }

  /**
   * Precondition: rootView must itself be a ScrollView, or the cast below throws
   * ClassCastException before any child is looked up. All children are searched with
   * ViewBindings.findChildViewById beneath rootView.
   */
  public static ContactFormBinding bind(View rootView) {
    int id;
    // The labelled block lets any null lookup jump straight to the error path. Since id always
    // holds the id being searched at that moment, the message names the first view not found: if
    // formContainer is found but radioFirst is not, it carries radioFirst's resource name and the
    // later ids are never tried.
    missingId: {
      ScrollView scrollView = (ScrollView) rootView;

      id = ContactViewIds.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = ContactViewIds.radioFirst;
      RadioButton radioFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioFirst == null) {
        break missingId;
      }

      id = ContactViewIds.radioSecond;
      RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
      if (radioSecond == null) {
        break missingId;
      }

      id = ContactViewIds.radioGroupFirst;
      RadioGroup radioGroupFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFirst == null) {
        break missingId;
      }

      id = ContactViewIds.saveButton;
      AvmButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ContactViewIds.radioGroupSecond;
      RadioGroup radioGroupSecond = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSecond == null) {
        break missingId;
      }

      id = ContactViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ContactViewIds.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      return new ContactFormBinding((ScrollView) rootView, scrollView, formContainer, radioFirst,
          radioSecond, radioGroupFirst, saveButton, radioGroupSecond, checkBox, summaryText);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
