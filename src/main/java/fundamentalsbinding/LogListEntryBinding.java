/*
 * Shows a LogLineViewModel's line in the root text view: setViewModel observes the view model in
 * slot 0, onFieldChange flags a change of its logListEntry property, and executeBindings writes
 * the line. The dirty bits are 0x1 for a new view model, 0x2 for a changed property and 0x4 for
 * invalidate all.
 */
package fundamentalsbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.logviewer.LogLineViewModel;
import generated.BindingKeys;

/**
 * Binding of layout log_list_entry (as the binding compiler writes it): one log line in a text
 * view, updated whenever the line view model announces a new line.
 */
public class LogListEntryBinding extends ViewDataBinding {

  @NonNull
  private final TextView mboundView0;
  @Nullable
  private LogLineViewModel mViewModel;

  private long mDirtyFlags = -1L;

  public LogListEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The layout has a single bound view, its root, and no views looked up by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private LogListEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    this.mboundView0 = (TextView) bindings[0];
    // Clearing the tag removes the binding framework's marker from the view once it has been
    // mapped.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BindingKeys.viewModel == variableId) {
      setViewModel((LogLineViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable LogLineViewModel viewModel) {
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingKeys.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 && (fieldId == BindingKeys._all || fieldId == BindingKeys.logListEntry)) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // A missing view model sets null, which empties the text view; every pending bit rewrites the
    // text.
    mboundView0.setText(mViewModel != null ? mViewModel.getLine() : null);
  }
}
