/*
 * Declares the shared shape of the call dialpad bindings: twelve key buttons, a hint text, a
 * number text, a guideline and the current call model. Subclasses resolve these views and pass
 * them up through the constructor, then implement setCall to store the model and schedule a
 * rebind. The fields here are assigned once and are not read by this class.
 */
package dialpad.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.telephony.call.CallViewModel;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadButton;

public abstract class DialpadCallBindingBase extends ViewDataBinding {
  @NonNull
  public final DialpadButton key0;

  @NonNull
  public final DialpadButton key1;

  @NonNull
  public final DialpadButton key2;

  @NonNull
  public final DialpadButton key3;

  @NonNull
  public final DialpadButton key4;

  @NonNull
  public final DialpadButton key5;

  @NonNull
  public final DialpadButton key6;

  @NonNull
  public final DialpadButton key7;

  @NonNull
  public final DialpadButton key8;

  @NonNull
  public final DialpadButton key9;

  @NonNull
  public final DialpadButton keyHash;

  @NonNull
  public final DialpadButton keyStar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView numberText;

  /**
   * The current call model, read by subclasses when binding and on key clicks. It is null until
   * setCall is used, and the subclass code skips all model access while it is null.
   */
  protected CallViewModel mCall;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to track. The subclasses pass
   * 2: one for the hint-visible LiveData and one for the dialed digits.
   */
  protected DialpadCallBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DialpadButton key0, DialpadButton key1, DialpadButton key2, DialpadButton key3,
      DialpadButton key4, DialpadButton key5, DialpadButton key6, DialpadButton key7,
      DialpadButton key8, DialpadButton key9, DialpadButton keyHash, DialpadButton keyStar,
      Guideline guideline, TextView hintText, TextView numberText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyHash = keyHash;
    this.keyStar = keyStar;
    this.guideline = guideline;
    this.hintText = hintText;
    this.numberText = numberText;
  }

  /**
   * Accepts null, which the subclasses treat as no call: keys send nothing and the hint is hidden.
   */
  public abstract void setCall(@Nullable CallViewModel call);
}
