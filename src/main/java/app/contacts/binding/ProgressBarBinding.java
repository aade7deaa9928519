/*
 * Abstract data-binding holder for a progress bar layout that exposes no views of its own;
 * subclasses keep a ProgressBarViewModel in the protected progressViewModel field.
 */
package app.contacts.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.ProgressBarViewModel;

public abstract class ProgressBarBinding extends ViewDataBinding {

  protected ProgressBarViewModel progressViewModel;

  protected ProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
