/*
 * Abstract data-binding holder for a contacts list layout, exposing a ContactsRecyclerView, its
 * Scrollbar and a message TextView as final fields filled once in the constructor. Subclasses keep
 * an ItemsViewModel in the protected viewModel field.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactsRecyclerView;
import de.zalriza.android.fritzapp.contacts.Scrollbar;
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemsViewModel;

public abstract class ContactsListBinding extends ViewDataBinding {

  protected ItemsViewModel viewModel;

  protected ContactsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContactsRecyclerView contactsList, Scrollbar scrollbar, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactsList = contactsList;
    this.scrollbar = scrollbar;
    this.messageView = messageView;
  }

  public final ContactsRecyclerView contactsList;

  public final Scrollbar scrollbar;

  public final TextView messageView;
}
