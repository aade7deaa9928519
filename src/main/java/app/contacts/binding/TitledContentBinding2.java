/*
 * Binds a two-line item with a title, a subtitle and two optional icons to a
 * TitledContentViewModel. setModel and invalidateAll only set bits 1 and 2 and request a rebind.
 * executeBindings then reads the model, shows or hides the leading icon from isBlockedIconVisible
 * and the trailing icon from isPhoneIconVisible, writes the title and subtitle, and gives the
 * title and the root layout the same click and long-click listeners, which forward to the model.
 * Nothing in the model is observed, so changes inside it show only after setModel or
 * invalidateAll.
 */
package app.contacts.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.search.BindingAdapters;
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel;

public class TitledContentBinding2 extends TitledContentBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }
    
    private TitledContentClickListener clickListener;
    private TitledContentLongClickListener longClickListener;
    private long dirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    
    public TitledContentBinding2(DataBindingComponent bindingComponent, View root) {
        // Five slots, all found through binding tags since viewsWithIds is null. The parent
        // receives the icons from slots 3 and 2 and the texts from slots 1 and 4; slot 0 is the
        // root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
        
    }
    private TitledContentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        
        // Clears the tags that mapBindings used to locate each of the inherited views and the
        // root.
        this.leadingIcon.setTag(null);
        this.trailingIcon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 alone passes the mask-3 check, so the first pass writes every view even
                // without a model.
                dirtyFlags = 2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {  
        // Any other id returns false; a value that is not a TitledContentViewModel fails the cast.
        if (ContactsConstants.thirdIndent == variableId) {
            setModel((TitledContentViewModel) variable);
            return true;
        }
        return false;
    }
    
    
    public void setModel(@Nullable TitledContentViewModel model) { 
        this.model = model;
        synchronized(this) {
                // Bit 1 marks a new model; the pass it schedules re-reads every value the model
                // provides.
                dirtyFlags |= 1;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserved no observable slots, so there is nothing to handle.
        return false;
    }

    public static class TitledContentClickListener implements android.view.View.OnClickListener{
        private TitledContentViewModel value;
        
        public TitledContentClickListener setModel(TitledContentViewModel value) {
            this.value = value;
            // Returns null for a null model so the view ends up with no listener; the same
            // instance is reused and re-pointed at each new model.
            return (value == null) ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
        
    }
    
    public static class TitledContentLongClickListener implements android.view.View.OnLongClickListener{
        private TitledContentViewModel value;
        
        public TitledContentLongClickListener setModel(TitledContentViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        
        @Override
        public boolean onLongClick(View arg0) {
            return this.value.onLongClick(arg0);
        }
        
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
        }
        
        TitledContentViewModel model = this.model;
        SpannableStringBuilder emphasizedContent = null;
        String content = null;
        TitledContentClickListener clickListener = null;
        int title = 0;
        boolean isPhoneIconVisible = false;
        TitledContentLongClickListener longClickListener = null;
        String name = null;
        SpannableStringBuilder emphasizedName = null;
        boolean isBlockedIconVisible = false;
        int trailingIconVisibility = 0;
        int leadingIconVisibility = 0;
        
        // With a null model every local keeps its default: no listeners, title 0, null texts, and
        // both icons INVISIBLE.
        if((dirtyFlags & 3) != 0) {
            if(model != null) {
                emphasizedContent = model.getEmphasizedContent();
                content = model.getContent();
                // The listener field is created on first use and reused; the local variable with
                // the same name shadows it inside this method.
                clickListener = ((this.clickListener == null) ? (this.clickListener = new TitledContentClickListener()) : this.clickListener).setModel(model);
                title = model.getTitle();
                isPhoneIconVisible = model.isPhoneIconVisible();
                longClickListener = ((this.longClickListener == null) ? (this.longClickListener = new TitledContentLongClickListener()) : this.longClickListener).setModel(model);
                name = model.getName();
                emphasizedName = model.getEmphasizedName();
                isBlockedIconVisible = model.isBlockedIconVisible();
            }
            
            
            if((dirtyFlags & 3) != 0) {
                if(isPhoneIconVisible) {
                    dirtyFlags |= 8l;
                }
                else {
                    dirtyFlags |= 4l;
                }
                
            }if((dirtyFlags & 3) != 0) {
                if(isBlockedIconVisible) {
                    dirtyFlags |= 32l;
                }
                else {
                    dirtyFlags |= 16l;
                }
                
            }
            
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden icon keeps its space in the
            // layout. Example: isPhoneIconVisible true and isBlockedIconVisible false give a
            // visible trailing icon and an invisible leading one.
            if(isPhoneIconVisible) {
                trailingIconVisibility = 0;
            }
            else {
                trailingIconVisibility = 4;
            }
            if(isBlockedIconVisible) {
                leadingIconVisibility = 0;
            }
            else {
                leadingIconVisibility = 4;
            }
        }
        
        if ((dirtyFlags & 3) != 0) {
                this.leadingIcon.setVisibility(leadingIconVisibility);
                this.trailingIcon.setVisibility(trailingIconVisibility);
                this.titleText.setOnClickListener(clickListener);
                this.titleText.setOnLongClickListener(longClickListener);
                // The title goes through the model class's static helper with the int title, the
                // name and its emphasized form; the subtitle uses the same emphasized-text adapter
                // as the other bindings.
                TitledContentViewModel.setText(this.titleText, title, name, emphasizedName);
                BindingAdapters.setEmphasizedText(this.subtitleText, content, emphasizedContent);
                // The root layout reacts to taps and long presses exactly as the title does,
                // through the same listener instances.
                this.mboundView0.setOnClickListener(clickListener);
                this.mboundView0.setOnLongClickListener(longClickListener);
        }
    }
}
