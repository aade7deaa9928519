/*
 * Connects the feedback form's views to an AbstractFeedbackViewModel in both directions. The
 * constructor looks up the views and installs listeners that write user input into the model's
 * LiveData. setViewModel registers six LiveData sources; a change in any of them marks the binding
 * dirty and schedules executeBindings, which copies model values back into the views. Equality
 * checks on both sides stop a view update from echoing back into the model as a new change.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.Objects;

import de.zalriza.android.adc.feedback.viewmodel.AbstractFeedbackViewModel;
import de.zalriza.android.adc.feedback.viewmodel.FeedbackViewBindingsKt;
import de.zalriza.android.fritzapp.R;
import generated.BindingKeys;

/**
 * Binding of layout feedback_fragment (as the binding compiler writes it): the text and the two
 * check boxes are bound both ways to the view model's LiveData, the connectivity hint and the
 * support data text follow the connection state, the check box row and the progress follow the
 * visibility flags, and the log link posts the event that shows the log.
 */
public class FeedbackBinding extends ViewDataBinding {

  /**
   * Views found by id rather than by binding tag, mapped to slots 8 and 9 of the bindings array,
   * after the eight tagged views in slots 0 to 7.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.formContainer, 8);
    sViewsWithIds.put(R.id.feedbackLogViewer, 9);
  }

  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  public final TextView connectivityHint;
  @NonNull
  public final EditText feedbackText;
  @NonNull
  public final CheckBox sendLogs;
  @NonNull
  public final CheckBox sendSupportData;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final TextView supportDataText;
  @NonNull
  public final Button showLog;
  @NonNull
  public final LinearLayout formContainer;
  @NonNull
  public final FrameLayout feedbackLogViewer;
  @Nullable
  private AbstractFeedbackViewModel mViewModel;
  /**
   * True while the views lag behind the model; every read and write takes this binding's lock.
   */
  private boolean dirty = true;

  public FeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 10-slot array: slots 0 to 7 from the layout's binding tags, and 8 and 9
    // from the ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 6 is the number of observed LiveData slots, matching registrations 0 to 5 in setViewModel
    // and the range check in onFieldChange.
    super(bindingComponent, root, 6);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.connectivityHint = (TextView) bindings[1];
    this.connectivityHint.setTag(null);
    this.feedbackText = (EditText) bindings[2];
    this.feedbackText.setTag(null);
    this.sendLogs = (CheckBox) bindings[3];
    this.sendLogs.setTag(null);
    this.sendSupportData = (CheckBox) bindings[4];
    this.sendSupportData.setTag(null);
    this.progress = (ProgressBar) bindings[5];
    this.progress.setTag(null);
    this.supportDataText = (TextView) bindings[6];
    this.supportDataText.setTag(null);
    this.showLog = (Button) bindings[7];
    this.showLog.setTag(null);
    this.formContainer = (LinearLayout) bindings[8];
    this.feedbackLogViewer = (FrameLayout) bindings[9];
    setRootTag(root);
    feedbackText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Writes back only text that differs from the model's. A setText from executeBindings also
      // fires this watcher, and this check stops it from setting the same value again and starting
      // another rebind.
      @Override
      public void afterTextChanged(Editable s) {
        // Each listener reads mViewModel when the event happens, so a model set after construction
        // is used, and input before any model is ignored.
        AbstractFeedbackViewModel viewModel = mViewModel;
        if (viewModel != null && !Objects.equals(viewModel.getFeedbackText().getValue(), s.toString())) {
          viewModel.getFeedbackText().setValue(s.toString());
        }
      }
    });
    sendLogs.setOnCheckedChangeListener((button, isChecked) -> {
      AbstractFeedbackViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.getSendEnabled().setValue(isChecked);
      }
    });
    sendSupportData.setOnCheckedChangeListener((button, isChecked) -> {
      AbstractFeedbackViewModel viewModel = mViewModel;
      // Skips when the model already holds this state, so setChecked in executeBindings does not
      // call onCheckedChanged a second time.
      if (viewModel != null && !Objects.equals(viewModel.getCheckedState().getValue(), isChecked)) {
        viewModel.onCheckedChanged(isChecked);
      }
    });
    showLog.setOnClickListener(view -> {
      AbstractFeedbackViewModel viewModel = mViewModel;
      if (viewModel != null) {
        // Posts a one-shot event name to the model's observers; click listeners run on the main
        // thread, where LiveData.setValue must be called.
        viewModel.getOneShotEvents().setValue("showLog");
      }
    });
    invalidateAll();
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflated without attaching, so root only supplies layout parameters; it is added to root
    // afterwards when asked.
    View view = inflater.inflate(R.layout.feedback_fragment, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return new FeedbackBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    // Marks everything stale and lets requestRebind schedule executeBindings instead of running it
    // now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any other variable id, so the caller knows this layout lacks that
    // variable; a value that is not an AbstractFeedbackViewModel throws ClassCastException.
    if (BindingKeys.viewModel == variableId) {
      setViewModel((AbstractFeedbackViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable AbstractFeedbackViewModel viewModel) {
    this.mViewModel = viewModel;
    // With a null model nothing is registered, and the views keep their content because
    // executeBindings returns early; LiveData changes arrive only while the binding has a
    // lifecycle owner.
    if (viewModel != null) {
      updateLiveDataRegistration(0, viewModel.getFeedbackText());
      updateLiveDataRegistration(1, viewModel.getSendEnabled());
      updateLiveDataRegistration(2, viewModel.getCheckedState());
      updateLiveDataRegistration(3, viewModel.getProgressVisible());
      updateLiveDataRegistration(4, viewModel.getResultVisible());
      updateLiveDataRegistration(5, viewModel.getConnectionState());
    }
    synchronized (this) {
      dirty = true;
    }
    notifyPropertyChanged(BindingKeys.viewModel);
    super.requestRebind();
  }

  @Nullable
  public AbstractFeedbackViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Ids outside 0 to 5 are not observed by this binding; a true return makes the base class
    // request a rebind.
    if (localFieldId < 0 || localFieldId >= 6) {
      return false;
    }
    synchronized (this) {
      dirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // Cleared before reading the model, so a change that lands during this pass marks the binding
    // dirty again and gets a pass of its own.
    synchronized (this) {
      dirty = false;
    }
    AbstractFeedbackViewModel viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    String text = viewModel.getFeedbackText().getValue();
    // Compared first because setText resets the selection and fires the text watcher; equal text
    // leaves the field untouched.
    if (!Objects.equals(text, feedbackText.getText().toString())) {
      feedbackText.setText(text);
    }
    // Boolean.TRUE.equals treats a null LiveData value as false, so unset flags uncheck the boxes
    // and hide the views.
    boolean sendLogsChecked = Boolean.TRUE.equals(viewModel.getSendEnabled().getValue());
    if (sendLogs.isChecked() != sendLogsChecked) {
      sendLogs.setChecked(sendLogsChecked);
    }
    boolean supportDataChecked = Boolean.TRUE.equals(viewModel.getCheckedState().getValue());
    if (sendSupportData.isChecked() != supportDataChecked) {
      sendSupportData.setChecked(supportDataChecked);
    }
    sendSupportData.setVisibility(
        Boolean.TRUE.equals(viewModel.getProgressVisible().getValue()) ? View.VISIBLE : View.GONE);
    progress.setVisibility(
        Boolean.TRUE.equals(viewModel.getResultVisible().getValue()) ? View.VISIBLE : View.GONE);
    AbstractFeedbackViewModel.ConnectionState2 state = viewModel.getConnectionState().getValue();
    // Until the connection state has a value, the hint and the support data text keep whatever
    // they showed before.
    if (state != null) {
      FeedbackViewBindingsKt.bindConnectivityHint(connectivityHint, state, viewModel.getFeedbackForm().getMode());
      FeedbackViewBindingsKt.bindSupportDataText(supportDataText, state);
    }
  }
}
