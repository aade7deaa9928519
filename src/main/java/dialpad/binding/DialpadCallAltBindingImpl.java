/*
 * Binds a call dialpad layout to a call view model. Twelve key buttons send DTMF tones through the
 * model, a hint text shows or hides from the model's hint LiveData, and the number text is kept in
 * two-way sync with the model's dialed-digit LiveData. setCall, invalidateAll and the LiveData
 * observers each record a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits and updates only the views they cover. Clicks reach _internalCallbackOnClick
 * with a source id that picks the digit.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import dialpad.callback.CallCallbacks;
import de.zalriza.android.fritzapp.telephony.call.CallViewModel;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadButton;
import generated.BindingKeys;
import de.zalriza.android.fritzapp.R;

public class DialpadCallAltBindingImpl extends DialpadCallBindingBase implements CallCallbacks.ClickCallbackListener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The guideline has no binding expression, so it is found by its view id and put in slot 15 of
    // the bindings array; the other slots come from the layout's binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline, 15);
  }

  /**
   * Bits of pending work: 0x1 hint LiveData changed, 0x2 dialed-digits LiveData changed, 0x4 call
   * model replaced, 0x8 full rebind including listeners. The starting -1 is overwritten by
   * invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Listeners are created once in the constructor and attached only on a full rebind.
   */
  @Nullable
  private final View.OnClickListener hashKeyListener;

  @Nullable
  private final View.OnClickListener key0Listener;

  @Nullable
  private final View.OnClickListener key7Listener;

  @Nullable
  private final View.OnClickListener key4Listener;

  @Nullable
  private final View.OnClickListener key3Listener;

  @Nullable
  private final View.OnClickListener key2Listener;

  @Nullable
  private final View.OnClickListener starKeyListener;

  @Nullable
  private final View.OnClickListener key9Listener;

  @Nullable
  private final View.OnClickListener key8Listener;

  @Nullable
  private final View.OnClickListener key6Listener;

  @Nullable
  private final View.OnClickListener key5Listener;

  @Nullable
  private final View.OnClickListener key1Listener;

  /**
   * Runs when the user edits numberText and copies the text into the call's dialed-digits
   * LiveData; nothing is written when there is no call or it has no dialed-digits holder.
   */
  private InverseBindingListener numberWatcher = new InverseBindingListener() {
    @Override
    public void onChange() {
        //  Inverse of numberText.getText()
        String numberTextGetText = TextViewBindingAdapter.getTextString(numberText);
        // call != null
        de.zalriza.android.fritzapp.telephony.call.CallViewModel javaLangObjectNull = mCall;
        // call.getDialedDigits()
        androidx.lifecycle.MutableLiveData<java.lang.String> callDialedDigits = null;
        if (javaLangObjectNull != null) {
            // call.getDialedDigits() != null
            boolean callDialedDigitsJavaLangObjectNull = false;
            callDialedDigits = javaLangObjectNull.getDialedDigits();
            if (callDialedDigits != null) {
                callDialedDigitsJavaLangObjectNull = true;
            }

            if (callDialedDigitsJavaLangObjectNull) {
                            // Setting the value notifies the observer in slot 1, which marks 0x2
                            // and binds the same text back into numberText.
                            // TextViewBindingAdapter.setText skips text equal to what is already
                            // shown, which keeps this round trip from looping.
                            callDialedDigits.setValue(((java.lang.String) numberTextGetText));
            }
        }
    }
  };

  public DialpadCallAltBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Sixteen slots: the root, the hint text, the number text, twelve keys and the guideline.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private DialpadCallAltBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers map to fields out of order: key0 is slot 13 and keyHash slot 3. They must match
    // the layout's binding tags, or a cast puts the wrong button in a field or fails.
    super(bindingComponent, root, 2, (DialpadButton) bindings[13], (DialpadButton) bindings[9], (DialpadButton) bindings[6], (DialpadButton) bindings[7], (DialpadButton) bindings[14], (DialpadButton) bindings[11], (DialpadButton) bindings[4], (DialpadButton) bindings[10], (DialpadButton) bindings[8], (DialpadButton) bindings[5], (DialpadButton) bindings[3], (DialpadButton) bindings[12], (Guideline) bindings[15], (TextView) bindings[1], (TextView) bindings[2]);
    // The binding tags were only needed by mapBindings, so they are cleared here.
    this.key0.setTag(null);
    this.key1.setTag(null);
    this.key2.setTag(null);
    this.key3.setTag(null);
    this.key4.setTag(null);
    this.key5.setTag(null);
    this.key6.setTag(null);
    this.key7.setTag(null);
    this.key8.setTag(null);
    this.key9.setTag(null);
    this.keyHash.setTag(null);
    this.keyStar.setTag(null);
    this.hintText.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.numberText.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // listeners
    this.hashKeyListener = new CallCallbacks(this, 12);
    // The second argument is the source id that _internalCallbackOnClick switches on. It differs
    // from the digit sent: 10 sends 0 and 12 sends #.
    this.key0Listener = new CallCallbacks(this, 10);
    this.key7Listener = new CallCallbacks(this, 8);
    this.key4Listener = new CallCallbacks(this, 5);
    this.key3Listener = new CallCallbacks(this, 3);
    this.key2Listener = new CallCallbacks(this, 1);
    this.starKeyListener = new CallCallbacks(this, 11);
    this.key9Listener = new CallCallbacks(this, 9);
    this.key8Listener = new CallCallbacks(this, 7);
    this.key6Listener = new CallCallbacks(this, 6);
    this.key5Listener = new CallCallbacks(this, 4);
    this.key1Listener = new CallCallbacks(this, 2);
    // Sets the full-rebind bit so the first executeBindings attaches the listeners and fills every
    // view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigns rather than ORs. 0x8 alone falls inside both the 0xd and 0xe masks, so every
            // view is still refreshed.
            mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, whether from a model swap, a LiveData change or a full rebind, counts as
        // pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the call variable is known. For any other id nothing is stored and false tells the
    // caller so; a non-null value of another type throws ClassCastException.
    if (BindingKeys.call == variableId) {
      setCall((CallViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setCall(@Nullable CallViewModel Call) {
    // The model is stored before the bit is set, so the rebind that follows reads the new call.
    this.mCall = Call;
    synchronized(this) {
      // 0x4 lies in both 0xd and 0xe, so a new call refreshes the hint and the number text;
      // listeners are not reattached because 0x8 stays clear.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingKeys.call);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the hint LiveData and slot 1 the dialed digits, as registered in
        // executeBindings; returning true asks for a rebind.
        return onChangeCallHintVisible(((androidx.lifecycle.LiveData<Boolean>) object), fieldId);
      case 1 :
        return onChangeCallDialedDigits(((MutableLiveData<String>) object), fieldId);
    }
    return false;
  }

  private boolean onChangeCallHintVisible(androidx.lifecycle.LiveData<Boolean> CallHintVisible, int fieldId) {
    // LiveData changes arrive with the _all id. Any other id leaves the flags alone and returns
    // false, so no rebind is requested.
    if (fieldId == BindingKeys._all) {
        synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
    return false;

  }

  private boolean onChangeCallDialedDigits(MutableLiveData<String> CallDialedDigits, int fieldId) {
    // Same rule as the hint handler, but marks 0x2, so only the number text is refreshed.
    if (fieldId == BindingKeys._all) {
        synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
    return false;

  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the bits under the lock. A change that arrives during binding then sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int callHintVisibleViewVISIBLEViewGONE = 0;
    java.lang.String callDialedDigitsGet = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> callHintVisible = null;
    de.zalriza.android.fritzapp.telephony.call.CallViewModel javaLangObjectNull = mCall;
    androidx.lifecycle.MutableLiveData<java.lang.String> callDialedDigits = null;
    boolean callHintVisibleGet = false;
    java.lang.Boolean callHintVisibleValue = null;

        // 0xf is the union of all four input bits, so new values are computed whenever any work is
        // pending.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means hint change, new call or full rebind. For example, a dialed-digits change
            // alone gives 0x2, and 0x2 & 0xd = 0, so the hint is left untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (javaLangObjectNull != null) {
                        // read call.getHintVisible()
                        callHintVisible = javaLangObjectNull.getHintVisible();
                    }
                    // Moves the slot 0 observer to the current hint LiveData, so a replaced call
                    // no longer drives the view. With no call, the null argument drops the
                    // registration.
                    updateLiveDataRegistration(0, callHintVisible);


                    // With no call, no LiveData or a null value, safeUnbox yields false, so the
                    // hint ends up GONE.
                    if (callHintVisible != null) {
                        // read call.getHintVisible().getValue()
                        callHintVisibleValue = callHintVisible.getValue();
                    }

                    // read safeUnbox(call.getHintVisible().getValue())
                    callHintVisibleGet = androidx.databinding.ViewDataBinding.safeUnbox(callHintVisibleValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(callHintVisibleGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read safeUnbox(call.getHintVisible().getValue()) ? View.VISIBLE : View.GONE
                    callHintVisibleViewVISIBLEViewGONE = ((callHintVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe means dialed-digits change, new call or full rebind. For a new call 0x4 & 0xe =
            // 4, so the text is refreshed too.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (javaLangObjectNull != null) {
                        // read call.getDialedDigits()
                        callDialedDigits = javaLangObjectNull.getDialedDigits();
                    }
                    // Slot 1 observes the dialed-digits LiveData, the same object numberWatcher
                    // writes into.
                    updateLiveDataRegistration(1, callDialedDigits);


                    if (callDialedDigits != null) {
                        // read call.getDialedDigits().getValue()
                        callDialedDigitsGet = callDialedDigits.getValue();
                    }
            }
        }
        // Listeners and the text watcher are attached only on a full rebind, since they never
        // change after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.key0.setOnClickListener(key0Listener);
            this.key1.setOnClickListener(key1Listener);
            this.key2.setOnClickListener(key2Listener);
            this.key3.setOnClickListener(key3Listener);
            this.key4.setOnClickListener(key4Listener);
            this.key5.setOnClickListener(key5Listener);
            this.key6.setOnClickListener(key6Listener);
            this.key7.setOnClickListener(key7Listener);
            this.key8.setOnClickListener(key8Listener);
            this.key9.setOnClickListener(key9Listener);
            this.keyHash.setOnClickListener(hashKeyListener);
            this.keyStar.setOnClickListener(starKeyListener);
            // Only the inverse listener is given, so every text edit calls numberWatcher; the
            // three null arguments add no other callbacks.
            TextViewBindingAdapter.setTextWatcher(this.numberText, null, null, null, numberWatcher);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.hintText.setVisibility(callHintVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // callDialedDigitsGet stays null when there is no call or no value yet, which leaves
            // the field empty.
            TextViewBindingAdapter.setText(this.numberText, callDialedDigitsGet);
        }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Each case reads mCall at click time and does nothing when no call is set. Case numbers are
    // listener ids, not key digits: 1 sends 2 and 2 sends 1.
    switch(sourceId) {
      case 10: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("0");
        }
        break;
      }
      case 2: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("1");
        }
        break;
      }
      case 1: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("2");
        }
        break;
      }
      case 3: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("3");
        }
        break;
      }
      case 5: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("4");
        }
        break;
      }
      case 4: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("5");
        }
        break;
      }
      case 6: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("6");
        }
        break;
      }
      case 8: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("7");
        }
        break;
      }
      case 7: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("8");
        }
        break;
      }
      case 9: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("9");
        }
        break;
      }
      case 12: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            // Ids 12 and 11 belong to the hash and star keys.
            call.sendDtmf("#");
        }
        break;
      }
      case 11: {
        de.zalriza.android.fritzapp.telephony.call.CallViewModel call = mCall;
        // call != null
        boolean callJavaLangObjectNull = false;



        callJavaLangObjectNull = (call) != (null);
        if (callJavaLangObjectNull) {


            call.sendDtmf("*");
        }
        break;
      }
    }
  }
}
