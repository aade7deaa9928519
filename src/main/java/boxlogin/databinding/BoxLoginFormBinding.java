/*
 * Keeps a scrolling login form in sync with a LoginFormViewModel. The view model's LiveData values
 * are pushed into the username and password fields, the remember-me checkbox, three buttons,
 * several text views and four input layouts. Edits to the fields and the checkbox flow back into
 * the model through three inverse listeners. Each observed LiveData is registered under a slot
 * number from 0 to 21, and a change to slot i sets bit (1 << i) in dirtyFlags. A new view model
 * sets bit 22 and a full invalidation sets bit 23. executeBindings takes and clears those bits
 * under the object lock, recomputes only the values whose masks intersect them, and then writes
 * only the views those values feed. setViewModel (or setVariable) must supply the model before any
 * value can show; with a null model every value falls back to false, null, 0 or VISIBLE.
 */
package boxlogin.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.box.UserData;
import boxlogin.BR;
import de.zalriza.android.adc.boxlogin.BoxLoginResourceIds;
import de.zalriza.android.adc.boxlogin.BoxLoginStrings;
import de.zalriza.android.adc.boxlogin.LoginFormViewModel;
import de.zalriza.android.adc.boxlogin.LoginViewBindings;
import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.adc.molecules.AvmButtonBindingAdapters;
import de.zalriza.android.adc.molecules.AvmFittingTextInputEditText;
import app.ui.util.VisibilityUtil;

import java.util.List;

public class BoxLoginFormBinding extends GeneratedBindingBase {
   /**
    * There are no included sub-layouts, so mapBindings gets null for the include table.
    */
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Maps view ids that carry no binding expression to their index in the bindings array filled by
    * mapBindings.
    */
   private static final SparseIntArray VIEW_ID_INDEX = new SparseIntArray();
   /**
    * The three click listeners are created lazily on the first rebind with a model and then
    * reused. Later rebinds only swap the view model they hold.
    */
   private CancelClickListener cancelListener;
   private DeleteClickListener deleteListener;
   private ConnectClickListener connectListener;
   /**
    * Pushes the checkbox state into the model's remember-me value. It is attached once, during the
    * full rebind.
    */
   private final InverseBindingListener checkedListener;
   /**
    * Pushes the password field's text into the model's password value.
    */
   private final InverseBindingListener passwordListener;
   /**
    * Pushes the username field's text into the model's username value.
    */
   private final InverseBindingListener usernameListener;
   // Each set bit marks an observed value (or the view model) whose bindings must be refreshed.
   private long dirtyFlags;
   /**
    * The root of the layout, taken from bindings index 0. It is kept here because the base
    * constructor does not receive it.
    */
   private final ScrollView scrollView;

   static {
      // The form layout has an id but no binding expression; it is mapped to binding index 14.
      VIEW_ID_INDEX.put(BoxLoginResourceIds.formLayout, 14);
   }

   /**
    * mapBindings walks the inflated root and collects 15 views by their binding index (0 to 14)
    * into the array that the private constructor unpacks.
    */
   public BoxLoginFormBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_ID_INDEX));
   }

   private BoxLoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 22 is the number of LiveData slots that onFieldChange dispatches (0 to 21). The views are
      // pulled from fixed indices, for example 12 for resetButton, 1 for loginButton, 3 for
      // cancelButton, and 14 for the form layout named in the static block.
      super(bindingComponent, root, 22, (AvmButton)bindings[12], (AvmButton)bindings[1], (AvmButton)bindings[3], (TextView)bindings[10], (TextView)bindings[2], (CheckBox)bindings[11], (TextView)bindings[13], (AvmFittingTextInputEditText)bindings[5], (TextInputEditText)bindings[7], (ConstraintLayout)bindings[14], (TextInputLayout)bindings[4], (AutoCompleteTextView)bindings[9], (TextInputLayout)bindings[8], (TextInputLayout)bindings[6]);
      this.checkedListener = new InverseBindingListener() {
         @Override
         public void onChange() {
            // Reads the checkbox's current state. If there is no view model, or it has no
            // remember-me holder, the change is dropped rather than stored.
            boolean callbackArg = BoxLoginFormBinding.this.rememberMeCheckBox.isChecked();
            LoginFormViewModel viewModel = BoxLoginFormBinding.this.viewModel;
            if (viewModel != null) {
               MutableLiveData<Boolean> viewModelRememberMe = viewModel.getRememberMe();
               if (viewModelRememberMe != null) {
                  viewModelRememberMe.setValue(callbackArg);
               }
            }
         }
      };
      this.passwordListener = new InverseBindingListener() {
         @Override
         public void onChange() {
            // TextViewBindingAdapter.getTextString turns the field's text into a String. A missing
            // model or holder again makes this a no-op.
            String callbackArg = TextViewBindingAdapter.getTextString(BoxLoginFormBinding.this.passwordInput);
            LoginFormViewModel viewModel = BoxLoginFormBinding.this.viewModel;
            if (viewModel != null) {
               MutableLiveData<String> viewModelPassword = viewModel.getPassword();
               if (viewModelPassword != null) {
                  viewModelPassword.setValue(callbackArg);
               }
            }
         }
      };
      this.usernameListener = new InverseBindingListener() {
         @Override
         public void onChange() {
            // Same path as the password listener, but for the username field and the model's
            // username holder.
            String callbackArg = TextViewBindingAdapter.getTextString(BoxLoginFormBinding.this.usernameInput);
            LoginFormViewModel viewModel = BoxLoginFormBinding.this.viewModel;
            if (viewModel != null) {
               MutableLiveData<String> viewModelUsername = viewModel.getUsername();
               if (viewModelUsername != null) {
                  viewModelUsername.setValue(callbackArg);
               }
            }
         }
      };
      // This all-ones value is overwritten by invalidateAll at the end of the constructor, which
      // leaves only the full-rebind bit set.
      this.dirtyFlags = -1L;
      // Clearing the tags removes the layout-time binding markers from each bound view, so the
      // views carry no stale tag once binding owns them.
      this.resetButton.setTag(null);
      this.loginButton.setTag(null);
      this.cancelButton.setTag(null);
      this.blockingMessageView.setTag(null);
      this.infoTextView.setTag(null);
      this.rememberMeCheckBox.setTag(null);
      this.userHintView.setTag(null);
      this.passwordInput.setTag(null);
      this.usernameInput.setTag(null);
      this.scrollView = (ScrollView)bindings[0];
      this.scrollView.setTag(null);
      this.passwordLayout.setTag(null);
      this.userDropdown.setTag(null);
      this.userSelectionLayout.setTag(null);
      this.usernameLayout.setTag(null);
      // Tags the root with this binding so the binding can later be found from the view.
      this.setRootTag(root);
      // Requests the first full rebind. Until a view model is set, it binds all default values and
      // attaches the inverse listeners.
      this.invalidateAll();
   }

   private boolean onChangeDialogShown(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x2000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 10, the custom user name shown in the blocking message view, maps to bit 0x400.
    */
   private boolean onChangeTitleText(MutableLiveData<String> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x400L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 6, the last-attempt warning passed to the password layout's error state, maps to bit
    * 0x40.
    */
   private boolean onChangeLastAttemptWarning(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x40L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 4, the countdown seconds, maps to bit 0x10. That bit drives the blocking message
    * visibility and the login button text.
    */
   private boolean onChangePortCount(MutableLiveData<Integer> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x10L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 18, the user label shown in the info text view, maps to bit 0x40000.
    */
   private boolean onChangeSubtitleText(MutableLiveData<String> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x40000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 12, the input error, maps to bit 0x1000. That bit feeds the error state of three input
    * layouts.
    */
   private boolean onChangeStatus(MutableLiveData<LoginFormViewModel.InputError> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x1000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 9, the submitting flag that shows or hides the reset button, maps to bit 0x200.
    */
   private boolean onChangeHasError(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x200L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 17, the loading flag, maps to bit 0x20000. That bit gates button loading, field enabling
    * and the login button state.
    */
   private boolean onChangeIsLoading(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x20000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 20 maps to bit 0x100000. It feeds the user-hint visibility and the user selection
    * layout's hint.
    */
   private boolean onChangeIsChecked(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x100000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 1, the default-password flag controlling the info text visibility, maps to bit 0x2.
    */
   private boolean onChangeServerUrl(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 7, the blocked flag, maps to bit 0x80. It is only registered while loading is false.
    */
   private boolean onChangeIsVisible(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x80L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 11 maps to bit 0x800. It is the login-with-username holder passed into the password
    * layout's error state.
    */
   private boolean onChangeEnabledLiveData(MediatorLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x800L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 21 maps to bit 0x200000. It is the login-with-username value used to pick the password
    * hint.
    */
   private boolean onChangeHintLiveData(MediatorLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x200000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 14, the show-password flag that controls the cancel button visibility, maps to bit
    * 0x4000.
    */
   private boolean onChangeProgressVisible(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x4000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 2, the dropdown-visible flag that shows or hides the user selection layout, maps to bit
    * 0x4.
    */
   private boolean onChangeIsRememberMe(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 16 also observes the dropdown-visible value and maps to bit 0x10000. It feeds only the
    * user-hint computation.
    */
   private boolean onChangeIsConnected(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x10000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 5, the username-required flag controlling the username layout visibility, maps to bit
    * 0x20.
    */
   private boolean onChangeIsPasswordVisible(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x20L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 19, the model name text used for the user selection hint and the password error state,
    * maps to bit 0x80000.
    */
   private boolean onChangeErrorText(MutableLiveData<String> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x80000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 15, the password text, maps to bit 0x8000.
    */
   private boolean onChangeSsid(MutableLiveData<String> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x8000L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 8, the remember-me value shown in the checkbox, maps to bit 0x100.
    */
   private boolean onChangeIsFlag(MutableLiveData<Boolean> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 0x100L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 0, the selected user, maps to bit 0x1.
    */
   private boolean onChangeSelectedItem(MutableLiveData<UserData> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 3, the username text, maps to bit 0x8.
    */
   private boolean onChangeUsername(MutableLiveData<String> aLiveData, int i) {
      if (i == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // viewModel is the only variable this layout accepts. Any other id returns false so the
      // caller knows it was not consumed.
      if (BR.viewModel == variableId) {
         this.setViewModel((LoginFormViewModel)variable);
         return true;
      }
      return false;
   }

   @Override
   public void setViewModel(LoginFormViewModel viewModel) {
      // The field is assigned before the flag is raised, so the rebind triggered here already sees
      // the new model.
      this.viewModel = viewModel;
      synchronized (this) {
         // Bit 22 is part of every value mask (0xc00000 plus a slot bit), so a new model
         // recomputes and re-registers every slot.
         this.dirtyFlags |= 0x400000L;
      }
      this.notifyPropertyChanged(BR.viewModel);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Taking and clearing the bits in one locked step means that a change arriving mid-pass
         // sets fresh bits and schedules another pass instead of being lost.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      LoginFormViewModel viewModel = this.viewModel;
      boolean infoTextVisible;
      boolean loading;
      boolean userHintVisible;
      int userSelectionVisibility;
      DeleteClickListener deleteClickListener;
      CancelClickListener cancelClickListener;
      Boolean loadingValue;
      UserData selectedUser;
      int resetVisibility;
      String blockingMessage;
      String errorText;
      String passwordHint;
      boolean userError;
      int blockingMessageVisibility;
      int cancelVisibility;
      String infoText;
      LiveData errorTextLiveData;
      int selectedUserIndex;
      ConnectClickListener connectClickListener;
      Integer blockingCountdown;
      boolean rememberMe;
      boolean inputEnabled;
      LiveData boxPasswordModeLiveData;
      int usernameInputVisibility;
      int rememberMeVisibility;
      boolean countdownActive;
      boolean rememberMeEnabled;
      LiveData lastAttemptWarningLiveData;
      String username;
      String password;
      MutableLiveData<LoginFormViewModel.InputError> inputErrorLiveData;
      // 0xffffff covers bits 0 to 23, the only bits the field ever holds after construction. If
      // none is set, every value takes its default in the else branch at the end.
      if ((0xffffffL & dirtyFlags) != 0L) {
         if ((dirtyFlags & 0xc00001L) != 0L) {
            LiveData liveData;
            List<UserData> users;
            if (viewModel != null) {
               liveData = viewModel.getSelectedUser();
               users = viewModel.getUserList();
            } else {
               liveData = null;
               users = null;
            }
            // Registering swaps the observer on slot 0 to the current holder. A null holder
            // unregisters the slot, so a null model stops all updates for it.
            this.updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
               selectedUser = (UserData) liveData.getValue();
            } else {
               selectedUser = null;
            }
            if (users != null) {
               // The user list is a plain List and is not observed. indexOf gives -1 when the
               // selected user is not in it, for example 1 for B in [A, B]. A null list yields
               // index 0.
               selectedUserIndex = users.indexOf(selectedUser);
            } else {
               selectedUserIndex = 0;
            }
         } else {
            selectedUserIndex = 0;
            selectedUser = null;
         }
         if ((dirtyFlags & 0xc00002L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getHasDefaultPassword();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(1, liveData);
            // safeUnbox turns a null Boolean into false, so a missing value hides nothing by
            // mistake and simply counts as false.
            infoTextVisible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
         } else {
            infoTextVisible = false;
         }
         long userSelectionFlags = dirtyFlags & 0xc00004L;
         if (userSelectionFlags != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getDropdownVisible();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(2, liveData);
            boolean visible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            if (userSelectionFlags != 0L) {
               dirtyFlags |= visible ? 2147483648L : 1073741824L;
            }
            if (!visible) {
               // 8 and 0 are View.GONE and View.VISIBLE. A hidden layout takes no space in the
               // form.
               userSelectionVisibility = 8;
            } else {
               userSelectionVisibility = 0;
            }
         } else {
            userSelectionVisibility = 0;
         }
         if ((dirtyFlags & 0xc00008L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getUsername();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(3, liveData);
            if (liveData != null) {
               username = (String) liveData.getValue();
            } else {
               username = null;
            }
         } else {
            username = null;
         }
         long countdownFlags = dirtyFlags & 0xc00010L;
         if (countdownFlags != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getCountdownSeconds();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(4, liveData);
            if (liveData != null) {
               blockingCountdown = (Integer) liveData.getValue();
            } else {
               blockingCountdown = null;
            }
            boolean counting;
            // safeUnbox maps a null count to 0, so a missing countdown counts as not running. A
            // count of 5 makes counting true and shows the blocking message.
            if (ViewDataBinding.safeUnbox(blockingCountdown) > 0) {
               counting = true;
            } else {
               counting = false;
            }
            if (countdownFlags != 0L) {
               dirtyFlags |= counting ? 35184372088832L : 17592186044416L;
            }
            countdownActive = ViewDataBinding.safeUnbox(counting);
            if (counting) {
               blockingMessageVisibility = 0;
            } else {
               blockingMessageVisibility = 8;
            }
            // This picks bit 25 (0x2000000) for an active countdown or bit 24 (0x1000000)
            // otherwise. Those bits later decide whether the login button shows the count or its
            // resource label.
            if ((dirtyFlags & 0xc00010L) != 0L) {
               if (countdownActive) {
                  dirtyFlags |= 0x2000000L;
               } else {
                  dirtyFlags |= 0x1000000L;
               }
            }
         } else {
            countdownActive = false;
            blockingCountdown = null;
            blockingMessageVisibility = 0;
         }
         long usernameInputFlags = dirtyFlags & 0xc00020L;
         if (usernameInputFlags != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getUsernameRequired();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(5, liveData);
            boolean visible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            if (usernameInputFlags != 0L) {
               dirtyFlags |= visible ? 8589934592L : 4294967296L;
            }
            if (!visible) {
               usernameInputVisibility = 8;
            } else {
               usernameInputVisibility = 0;
            }
         } else {
            usernameInputVisibility = 0;
         }
         if ((dirtyFlags & 0xc00000L) != 0L && viewModel != null) {
            CancelClickListener cancelListener = this.cancelListener;
            if (cancelListener == null) {
               cancelListener = new CancelClickListener();
               this.cancelListener = cancelListener;
            }
            // withViewModel returns the same cached instance, now pointing at the current model.
            cancelClickListener = cancelListener.withViewModel(viewModel);
            DeleteClickListener deleteListener = this.deleteListener;
            if (deleteListener == null) {
               deleteListener = new DeleteClickListener();
               this.deleteListener = deleteListener;
            }
            deleteClickListener = deleteListener.withViewModel(viewModel);
            ConnectClickListener connectListener = this.connectListener;
            if (connectListener == null) {
               connectListener = new ConnectClickListener();
               this.connectListener = connectListener;
            }
            connectClickListener = connectListener.withViewModel(viewModel);
         } else {
            connectClickListener = null;
            cancelClickListener = null;
            deleteClickListener = null;
         }
         if ((dirtyFlags & 0xc81840L) != 0L) {
            if (viewModel != null) {
               lastAttemptWarningLiveData = viewModel.getLastAttemptWarning();
               boxPasswordModeLiveData = viewModel.getLoginWithUsername();
               inputErrorLiveData = viewModel.getInputError();
            } else {
               lastAttemptWarningLiveData = null;
               boxPasswordModeLiveData = null;
               inputErrorLiveData = null;
            }
            this.updateLiveDataRegistration(6, lastAttemptWarningLiveData);
            this.updateLiveDataRegistration(11, boxPasswordModeLiveData);
            this.updateLiveDataRegistration(12, inputErrorLiveData);
            if ((dirtyFlags & 0xc00040L) != 0L && lastAttemptWarningLiveData != null) {
               Boolean lastAttemptWarning = (Boolean) lastAttemptWarningLiveData.getValue();
            }
            if ((dirtyFlags & 0xc00800L) != 0L && boxPasswordModeLiveData != null) {
               Boolean boxPasswordMode = (Boolean) boxPasswordModeLiveData.getValue();
            }
            if ((dirtyFlags & 0xc01000L) != 0L && inputErrorLiveData != null) {
               LoginFormViewModel.InputError inputError = inputErrorLiveData.getValue();
            }
         } else {
            lastAttemptWarningLiveData = null;
            boxPasswordModeLiveData = null;
            inputErrorLiveData = null;
         }
         if ((dirtyFlags & 0xc00100L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getRememberMe();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(8, liveData);
            rememberMe = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
         } else {
            rememberMe = false;
         }
         long resetFlags = dirtyFlags & 0xc00200L;
         if (resetFlags != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getSubmitting();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(9, liveData);
            boolean visible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            // The reset button is shown only while the submitting value is true. A null value
            // hides it.
            resetVisibility = visible ? 0 : 8;
            dirtyFlags = resetFlags != 0L ? dirtyFlags | (visible ? 137438953472L : 68719476736L) : dirtyFlags;
         } else {
            resetVisibility = 0;
         }
         if ((dirtyFlags & 0xc00400L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getCustomUserName();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(10, liveData);
            if (liveData != null) {
               // The custom user name becomes the blocking message text, whether or not the
               // message is visible.
               blockingMessage = (String) liveData.getValue();
            } else {
               blockingMessage = null;
            }
         } else {
            blockingMessage = null;
         }
         long rememberMeVisibleFlags = dirtyFlags & 0xc02000L;
         // This is a three-way sign test of the mask. Because the mask is never negative, only
         // zero versus non-zero matters here.
         int rememberMeVisibleCompare = rememberMeVisibleFlags < 0L ? -1 : rememberMeVisibleFlags == 0L ? 0 : 1;
         if (rememberMeVisibleCompare != 0) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getPasswordEditable();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(13, liveData);
            boolean visible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            if (rememberMeVisibleCompare != 0) {
               dirtyFlags |= visible ? 134217728L : 67108864L;
            }
            // The checkbox is shown only while the password-editable value is true.
            rememberMeVisibility = visible ? 0 : 8;
         } else {
            rememberMeVisibility = 0;
         }
         long cancelFlags = dirtyFlags & 0xc04000L;
         if (cancelFlags != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getShowPassword();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(14, liveData);
            boolean visible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            // The cancel button follows the show-password value: VISIBLE when true, GONE
            // otherwise.
            dirtyFlags = cancelFlags != 0L ? dirtyFlags | (visible ? 8796093022208L : 4398046511104L) : dirtyFlags;
            if (visible) {
               cancelVisibility = 0;
            } else {
               cancelVisibility = 8;
            }
         } else {
            cancelVisibility = 0;
         }
         if ((dirtyFlags & 0xc08000L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getPassword();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(15, liveData);
            if (liveData != null) {
               password = (String) liveData.getValue();
            } else {
               password = null;
            }
         } else {
            password = null;
         }
         boolean userSelectionVisible;
         if ((dirtyFlags & 0xd10000L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getDropdownVisible();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(16, liveData);
            userSelectionVisible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
         } else {
            userSelectionVisible = false;
         }
         if ((dirtyFlags & 0xc20080L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getLoading();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(17, liveData);
            if (liveData != null) {
               loadingValue = (Boolean) liveData.getValue();
            } else {
               loadingValue = null;
            }
            // Both a null and a false loading value give loading false, but loadingValue keeps the
            // raw Boolean for the button's loading adapter.
            loading = ViewDataBinding.safeUnbox(loadingValue);
            if ((dirtyFlags & 0xc20000L) != 0L) {
               dirtyFlags |= loading ? 536870912L : 268435456L;
            }
            if ((dirtyFlags & 0xc20080L) != 0L) {
               dirtyFlags |= loading ? 34359738368L : 17179869184L;
            }
            long loadingFlags = dirtyFlags & 0xc20000L;
            if (loadingFlags != 0L) {
               // Fields and the checkbox are enabled exactly when not loading. A null loading
               // value leaves them enabled.
               inputEnabled = !loading;
            } else {
               inputEnabled = false;
            }
            if (loadingFlags != 0L) {
               rememberMeEnabled = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(loadingValue));
            } else {
               rememberMeEnabled = false;
            }
         } else {
            loadingValue = null;
            loading = false;
            rememberMeEnabled = false;
            inputEnabled = false;
         }
         if ((dirtyFlags & 0xc40000L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getUserLabel();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(18, liveData);
            if (liveData != null) {
               infoText = (String) liveData.getValue();
            } else {
               infoText = null;
            }
         } else {
            infoText = null;
         }
         // The model name holder is fetched whenever the password error state or the user
         // selection hint needs it. Its value is only read when slots 19 or 20 (or a model change)
         // are involved.
         if ((dirtyFlags & 0xd81840L) != 0L) {
            if (viewModel != null) {
               errorTextLiveData = viewModel.getModelName();
            } else {
               errorTextLiveData = null;
            }
            this.updateLiveDataRegistration(19, errorTextLiveData);
            if ((dirtyFlags & 0xd80000L) != 0L && errorTextLiveData != null) {
               errorText = (String) errorTextLiveData.getValue();
            } else {
               errorText = null;
            }
         } else {
            errorText = null;
            errorTextLiveData = null;
         }
         if ((dirtyFlags & 0xd90000L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getFritzUser();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(20, liveData);
            userError = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            if ((dirtyFlags & 0xd10000L) != 0L && viewModel != null) {
               // The view model combines the slot 20 flag and the dropdown visibility into the
               // user-hint visibility. Without a model the hint stays hidden.
               userHintVisible = viewModel.isFritzUserWithDropdown(userError, userSelectionVisible);
            } else {
               userHintVisible = false;
            }
         } else {
            userHintVisible = false;
            userError = false;
         }
         if ((dirtyFlags & 0xe00000L) != 0L) {
            LiveData liveData;
            if (viewModel != null) {
               liveData = viewModel.getLoginWithUsername();
            } else {
               liveData = null;
            }
            this.updateLiveDataRegistration(21, liveData);
            boolean boxPasswordMode = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
            if (viewModel != null) {
               // The password layout's hint comes from the view model using the root's context,
               // chosen by the login-with-username value. Without a model the hint becomes null.
               passwordHint = viewModel.getPasswordLabel(this.getRoot().getContext(), boxPasswordMode);
            } else {
               passwordHint = null;
            }
         } else {
            passwordHint = null;
         }
      } else {
         blockingMessage = null;
         username = null;
         blockingMessageVisibility = 0;
         password = null;
         inputEnabled = false;
         resetVisibility = 0;
         rememberMeVisibility = 0;
         connectClickListener = null;
         deleteClickListener = null;
         cancelVisibility = 0;
         rememberMeEnabled = false;
         rememberMe = false;
         infoText = null;
         loadingValue = null;
         cancelClickListener = null;
         blockingCountdown = null;
         infoTextVisible = false;
         countdownActive = false;
         selectedUserIndex = 0;
         usernameInputVisibility = 0;
         userError = false;
         errorText = null;
         userSelectionVisibility = 0;
         selectedUser = null;
         lastAttemptWarningLiveData = null;
         boxPasswordModeLiveData = null;
         inputErrorLiveData = null;
         loading = false;
         errorTextLiveData = null;
         passwordHint = null;
         userHintVisible = false;
      }
      // Only read while not loading; loading already disables the login button.
      boolean loginDisabled;
      if ((dirtyFlags & 0x400000000L) != 0L) {
         LiveData liveData;
         if (viewModel != null) {
            liveData = viewModel.getBlocked();
         } else {
            liveData = null;
         }
         // Slot 7 is only re-registered on passes where bit 34 was set, which means passes with
         // the view-model, full-rebind, loading or blocked bits set and loading false.
         this.updateLiveDataRegistration(7, liveData);
         loginDisabled = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
      } else {
         loginDisabled = false;
      }
      String countdownText;
      if ((dirtyFlags & 0x2000000L) != 0L && blockingCountdown != null) {
         // For a countdown of 30, the login button text becomes "30".
         countdownText = blockingCountdown.toString();
      } else {
         countdownText = null;
      }
      long loginTextFlags = dirtyFlags & 0x1000000L;
      String buttonText;
      // Bit 24 is set only when the countdown is not active. In that case isInitialBoxSetup
      // chooses between the alternative and the normal login label resources.
      if (loginTextFlags != 0L) {
         boolean alternativeText;
         if (viewModel != null) {
            alternativeText = viewModel.isInitialBoxSetup();
         } else {
            alternativeText = false;
         }
         if (loginTextFlags != 0L) {
            dirtyFlags |= alternativeText ? 2199023255552L : 1099511627776L;
         }
         Resources resources;
         int textId;
         if (alternativeText) {
            resources = this.loginButton.getResources();
            textId = BoxLoginStrings.loginButtonAlternativeText;
         } else {
            resources = this.loginButton.getResources();
            textId = BoxLoginStrings.loginButtonText;
         }
         buttonText = resources.getString(textId);
      } else {
         buttonText = null;
      }
      // While the countdown runs, the login button shows the remaining count instead of its label.
      if ((dirtyFlags & 0xc00010L) != 0L) {
         if (countdownActive) {
            buttonText = countdownText;
         }
      } else {
         buttonText = null;
      }
      long loginEnabledFlags = dirtyFlags & 0xc20080L;
      boolean loginEnabled;
      if (loginEnabledFlags != 0L) {
         // Loading forces the button into the disabled state whatever the blocked value is. When
         // not loading, the blocked value alone decides.
         if (loading) {
            loginDisabled = true;
         }
         if (loginEnabledFlags != 0L) {
            dirtyFlags |= loginDisabled ? 549755813888L : 274877906944L;
         }
         loginEnabled = !loginDisabled;
      } else {
         loginEnabled = false;
      }
      // Bindings cross by type: resetButton gets the ConnectClickListener, loginButton the
      // DeleteClickListener, and cancelButton the CancelClickListener.
      if ((dirtyFlags & 0xc00000L) != 0L) {
         this.resetButton.setOnClickListener(connectClickListener);
         this.loginButton.setOnClickListener(deleteClickListener);
         this.cancelButton.setOnClickListener(cancelClickListener);
      }
      if ((dirtyFlags & 0xc00200L) != 0L) {
         this.resetButton.setVisibility(resetVisibility);
      }
      if ((dirtyFlags & 0xc20080L) != 0L) {
         // The login button's enabled state is recomputed whenever loading or blocked changes.
         AvmButtonBindingAdapters.setButtonState(this.loginButton, null, loginEnabled);
      }
      if ((dirtyFlags & 0xc00010L) != 0L) {
         // The login button text and the blocking message visibility change together, both driven
         // by the countdown value.
         AvmButtonBindingAdapters.setText(this.loginButton, null, buttonText);
         this.blockingMessageView.setVisibility(blockingMessageVisibility);
      }
      if ((dirtyFlags & 0xc20000L) != 0L) {
         // The raw loading Boolean is handed on as is, so null reaches the adapter unchanged.
         AvmButtonBindingAdapters.setButtonLoading(this.loginButton, loadingValue, null);
         this.rememberMeCheckBox.setEnabled(rememberMeEnabled);
         // The username and password fields share one enabled value, so they are always enabled or
         // disabled together.
         this.passwordInput.setEnabled(inputEnabled);
         this.usernameInput.setEnabled(inputEnabled);
      }
      if ((dirtyFlags & 0xc04000L) != 0L) {
         this.cancelButton.setVisibility(cancelVisibility);
      }
      if ((dirtyFlags & 0xc00400L) != 0L) {
         TextViewBindingAdapter.setText(this.blockingMessageView, blockingMessage);
      }
      if ((dirtyFlags & 0xc40000L) != 0L) {
         TextViewBindingAdapter.setText(this.infoTextView, infoText);
      }
      if ((dirtyFlags & 0xc00002L) != 0L) {
         // VisibilityUtil converts the default-password flag into the info text's visibility.
         this.infoTextView.setVisibility(VisibilityUtil.toVisibility(infoTextVisible));
      }
      if ((dirtyFlags & 0xc02000L) != 0L) {
         this.rememberMeCheckBox.setVisibility(rememberMeVisibility);
      }
      if ((dirtyFlags & 0xc00100L) != 0L) {
         // CompoundButtonBindingAdapter.setChecked only changes the box when the state differs, so
         // the listener echo from a model update does not loop.
         CompoundButtonBindingAdapter.setChecked(this.rememberMeCheckBox, rememberMe);
      }
      // Two-way binding listeners are attached once, on the initial full binding.
      if ((dirtyFlags & 0x800000L) != 0L) {
         CompoundButtonBindingAdapter.setListeners(this.rememberMeCheckBox, null, this.checkedListener);
         TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordListener);
         TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, this.usernameListener);
      }
      if ((dirtyFlags & 0xd10000L) != 0L) {
         // The user hint depends on slots 16 and 20, matching the 0xd10000 mask used when it was
         // computed.
         this.userHintView.setVisibility(VisibilityUtil.toVisibility(userHintVisible));
      }
      if ((dirtyFlags & 0xc08000L) != 0L) {
         // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged. This
         // keeps the cursor steady while the user types and the value echoes back.
         TextViewBindingAdapter.setText(this.passwordInput, password);
      }
      if ((dirtyFlags & 0xc00008L) != 0L) {
         TextViewBindingAdapter.setText(this.usernameInput, username);
      }
      if ((dirtyFlags & 0xe00000L) != 0L) {
         this.passwordLayout.setHint(passwordHint);
      }
      if ((dirtyFlags & 0xc81840L) != 0L) {
         // The password layout receives the input error, login-with-username, last-attempt warning
         // and model name holders. Any of them may be null when there is no model.
         LoginViewBindings.applyErrorState(this.passwordLayout, inputErrorLiveData, boxPasswordModeLiveData, lastAttemptWarningLiveData, errorTextLiveData);
      }
      if ((dirtyFlags & 0xc00001L) != 0L) {
         // The dropdown receives both the user and its position. The index is -1 when the user is
         // missing from the list, and 0 when there is no list.
         LoginViewBindings.applyUserSelection(this.userDropdown, selectedUser, selectedUserIndex);
      }
      if ((dirtyFlags & 0xc00004L) != 0L) {
         this.userSelectionLayout.setVisibility(userSelectionVisibility);
      }
      if ((dirtyFlags & 0xd80000L) != 0L) {
         // The user selection layout's hint uses the slot 20 flag and the model name text.
         LoginViewBindings.setHintForModel(this.userSelectionLayout, userError, errorText);
      }
      if ((dirtyFlags & 0xc01000L) != 0L) {
         // The user selection and username layouts both reflect only the input error. The other
         // three arguments are null.
         LoginViewBindings.applyErrorState(this.userSelectionLayout, inputErrorLiveData, null, null, null);
         LoginViewBindings.applyErrorState(this.usernameLayout, inputErrorLiveData, null, null, null);
      }
      if ((dirtyFlags & 0xc00020L) != 0L) {
         // The username layout is hidden (GONE) whenever the username-required value is false or
         // null.
         this.usernameLayout.setVisibility(usernameInputVisibility);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Any remaining bit counts as pending. A pass in progress has already cleared the bits,
         // so only changes arriving after it report true.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 8388608L;
      }
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // The slot number is the first argument given to updateLiveDataRegistration in
      // executeBindings. Each case casts the holder back and raises bit (1 << slot).
      switch (localFieldId) {
      case 0:
         return this.onChangeSelectedItem((MutableLiveData<UserData>)object, fieldId);
      case 1:
         return this.onChangeServerUrl((MutableLiveData<Boolean>)object, fieldId);
      case 2:
         return this.onChangeIsRememberMe((MutableLiveData<Boolean>)object, fieldId);
      case 3:
         return this.onChangeUsername((MutableLiveData<String>)object, fieldId);
      case 4:
         return this.onChangePortCount((MutableLiveData<Integer>)object, fieldId);
      case 5:
         return this.onChangeIsPasswordVisible((MutableLiveData<Boolean>)object, fieldId);
      case 6:
         return this.onChangeLastAttemptWarning((MutableLiveData<Boolean>)object, fieldId);
      case 7:
         return this.onChangeIsVisible((MutableLiveData<Boolean>)object, fieldId);
      case 8:
         return this.onChangeIsFlag((MutableLiveData<Boolean>)object, fieldId);
      case 9:
         return this.onChangeHasError((MutableLiveData<Boolean>)object, fieldId);
      case 10:
         return this.onChangeTitleText((MutableLiveData<String>)object, fieldId);
      case 11:
         return this.onChangeEnabledLiveData((MediatorLiveData<Boolean>)object, fieldId);
      case 12:
         return this.onChangeStatus((MutableLiveData<LoginFormViewModel.InputError>)object, fieldId);
      case 13:
         return this.onChangeDialogShown((MutableLiveData<Boolean>)object, fieldId);
      case 14:
         return this.onChangeProgressVisible((MutableLiveData<Boolean>)object, fieldId);
      case 15:
         return this.onChangeSsid((MutableLiveData<String>)object, fieldId);
      case 16:
         return this.onChangeIsConnected((MutableLiveData<Boolean>)object, fieldId);
      case 17:
         return this.onChangeIsLoading((MutableLiveData<Boolean>)object, fieldId);
      case 18:
         return this.onChangeSubtitleText((MutableLiveData<String>)object, fieldId);
      case 19:
         return this.onChangeErrorText((MutableLiveData<String>)object, fieldId);
      case 20:
         return this.onChangeIsChecked((MutableLiveData<Boolean>)object, fieldId);
      case 21:
         return this.onChangeHintLiveData((MediatorLiveData<Boolean>)object, fieldId);
      // Unknown slots report no change, so no rebind is requested for them.
      default:
         return false;
      }
   }

   // Returns null for a null view model so that no click handler gets attached.
   public static class CancelClickListener implements View.OnClickListener {
      /**
       * Holds the current view model. It is non-null whenever this listener is attached, because
       * withViewModel hands back null for a null model.
       */
      private LoginFormViewModel value;

      public BoxLoginFormBinding.CancelClickListener withViewModel(LoginFormViewModel viewModel) {
         this.value = viewModel;
         return viewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         // Cancel clicks go straight to the model, with the clicked view passed along.
         this.value.onCancelClicked(view);
      }
   }

   /**
    * Attached to loginButton. It stores the model the same way and returns null for a null model,
    * so the button gets no handler.
    */
   public static class DeleteClickListener implements View.OnClickListener {
      private LoginFormViewModel value;

      public BoxLoginFormBinding.DeleteClickListener withViewModel(LoginFormViewModel viewModel) {
         this.value = viewModel;
         return viewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         // Login button clicks reach the model's onLoginClicked with the clicked view.
         this.value.onLoginClicked(view);
      }
   }

   /**
    * Attached to resetButton. It follows the same store-and-return pattern as the other two
    * listeners.
    */
   public static class ConnectClickListener implements View.OnClickListener {
      private LoginFormViewModel value;

      public BoxLoginFormBinding.ConnectClickListener withViewModel(LoginFormViewModel viewModel) {
         this.value = viewModel;
         return viewModel == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         // Reset button clicks reach the model's onResetClicked with the clicked view.
         this.value.onResetClicked(view);
      }
   }
}
