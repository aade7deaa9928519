/*
 * Keeps the log list's adapter in step with a LogViewModel: setViewModel observes it in slot 0,
 * onFieldChange flags adapter changes, and executeBindings sets the adapter on the list.
 * mDirtyFlags, changed under the instance lock, records the pending work.
 */
package fundamentalsbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.logviewer.LogAdapter;
import app.logviewer.LogViewModel;
import de.zalriza.android.fritzapp.R;
import generated.BindingKeys;

/**
 * Binding of layout log_activity (as the binding compiler writes it): the list shows the view
 * model's adapter, and follows it whenever the view model announces a new adapter.
 */
public class LogActivityBinding extends ViewDataBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The toolbar carries no binding expression, so mapBindings finds it by id and puts it at
    // index 2.
    sViewsWithIds.put(R.id.toolbar, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final Toolbar toolbar;
  @Nullable
  private LogViewModel mViewModel;

  private long mDirtyFlags = -1L;

  public LogActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private LogActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed slots; slot 0 holds the view model.
    super(bindingComponent, root, 1);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView = (RecyclerView) bindings[1];
    this.recyclerView.setTag(null);
    this.toolbar = (Toolbar) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 stands for invalidate all, 0x1 for a new view model and 0x2 for a changed adapter;
      // the starting value -1 makes the binding count as pending before this first call.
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
      setViewModel((LogViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable LogViewModel viewModel) {
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingKeys.viewModel);
    super.requestRebind();
  }

  @Nullable
  public LogViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0, and only a change of every property or of the adapter, matter here; returning
    // true makes the framework schedule a rebind.
    if (localFieldId == 0 && (fieldId == BindingKeys._all || fieldId == BindingKeys.adapter)) {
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
    // Every bit leads to the same work, so any pending change resets the adapter; a missing view
    // model clears the list's adapter.
    LogAdapter adapter = mViewModel != null ? mViewModel.getAdapter() : null;
    recyclerView.setAdapter(adapter);
  }
}
