/*
 * Fills the expanded door-bell content from a DoorBellViewModel. On each pass it sets the
 * highlighted title, wires the action button to onCallClick and sets its state from hasNumber, and
 * shows a second button wired to onVideoClick only when the model reports hasVideo. No field of
 * the model is observed, so views change only when setViewModel (bit 0x1) or invalidateAll (bit
 * 0x2) marks the binding dirty, and either bit rewrites every view.
 */
package app.contacts.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.search.BindingAdapters;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel;

public class DoorBellExpandedContentBindingImpl extends DoorBellExpandedContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The icon is found by id into slot 4 of a five-slot array; slots 0 to 3 come from binding
        // tags.
        viewsWithIds.put(ContactViewIds.icon, 4);
    }

    @NonNull
    private final AvmButton mboundView3;

    public DoorBellExpandedContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private DoorBellExpandedContentBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                      @NonNull View root,
                                      @NonNull Object[] bindings) {
        // No observable slots: the model's values are read once per pass and are not watched. Slot
        // order differs from parameter order: button in slot 2, title in 1, root in 0, icon in 4.
        super(bindingComponent, root, 0
                , (de.zalriza.android.adc.molecules.AvmButton) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[4]
        );
        actionButton.setTag(null);
        titleView.setTag(null);
        // The root keeps a marker string as its tag instead of having its tag cleared.
        rootLayout.setTag("visibleWhenExpanded");
        // Slot 3 is the video button; it is kept in a private field because the parent type has no
        // field for it.
        mboundView3 = (AvmButton) bindings[3];
        mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made during the pass schedule a new one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        DoorBellViewModel viewModel = this.viewModel;
        SpannableStringBuilder titleViewemphasizedDisplayName = null;
        boolean viewModelHasNumber = false;
        DoorBellVideoClickListenerImpl mboundView3onCliCT34596 = null;
        String titleViewtitle = null;
        int mboundView3Visiebility = 0;
        DoorBellCallClickListenerImpl actionButtononCliCT = null;
        boolean viewModelHasVideo = false;
        // Mask 3 covers both input bits, so every dirty pass reads all of the model's values. With
        // a null model all locals keep their defaults: no listeners, a null title, hasNumber and
        // hasVideo false, and the video button GONE.
        long dirty = dirtyFlags & 3L;
        if (dirty != 0) {
            if (dirty != 0) {
                if (viewModel != null) {
                    // read viewModel.hasVideo
                    viewModelHasVideo = viewModel.getHasVideo();
                    // Each listener object is created once and reused; this branch runs only with
                    // a non-null model, so setValue returns the listener itself here.
                    actionButtononCliCT = actionButtononcallClick == null ? (actionButtononcallClick = new DoorBellExpandedContentBindingImpl.DoorBellCallClickListenerImpl()) : actionButtononcallClick;
                    actionButtononCliCT = actionButtononCliCT.setValue(viewModel);
                    titleViewemphasizedDisplayName = viewModel.getEmphasizedDisplayName();
                    titleViewtitle = viewModel.getTitle();
                    mboundView3onCliCT34596 = mboundView3onClickVideoC == null ? (mboundView3onClickVideoC = new DoorBellExpandedContentBindingImpl.DoorBellVideoClickListenerImpl()) : mboundView3onClickVideoC;
                    mboundView3onCliCT34596 = mboundView3onCliCT34596.setValue(viewModel);
                    // read viewModel.hasNumber
                    viewModelHasNumber = viewModel.getHasNumber();
                }
            }

            if (dirty != 0) {
                if ( viewModelHasVideo) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }

            // GONE rather than INVISIBLE, so a hidden video button takes up no space.
            mboundView3Visiebility = viewModelHasVideo ?  android.view.View.VISIBLE :  android.view.View.GONE;
        }
        long temp = dirtyFlags & 3;
        if (temp != 0) {
            actionButton.setOnClickListener( actionButtononCliCT);
            // The second argument is passed as null, so here the button state follows only
            // hasNumber.
            de.zalriza.android.adc.molecules.AvmButtonBindingAdapters.setButtonState(this.actionButton, null, viewModelHasNumber);
            BindingAdapters.setEmphasizedText(this.titleView, titleViewtitle, titleViewemphasizedDisplayName);
            mboundView3.setOnClickListener( mboundView3onCliCT34596);
            mboundView3.setVisibility( mboundView3Visiebility);
        }
    }
    // Listener Stub Implementations
    public static class DoorBellCallClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Forwards clicks to the model's onCallClick. setValue returns this for a model and null
         * otherwise, so its result can go straight to setOnClickListener.
         */
        private DoorBellViewModel value;
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onCallClick(arg0); 
        }
        
        public DoorBellCallClickListenerImpl setValue(DoorBellViewModel value) { 
            this.value = value; 
            return (value == null) ? null : this; 
        } 
    }
    
    /**
     * Same pattern as the call listener, but it forwards to onVideoClick.
     */
    public static class DoorBellVideoClickListenerImpl implements android.view.View.OnClickListener{
        private DoorBellViewModel value;
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onVideoClick(arg0);
        }
        
        public DoorBellVideoClickListenerImpl setValue(DoorBellViewModel value) { 
            this.value = value; 
            return (value == null) ? null : this; 
        } 
    }
    
    // dirty flag
    private  long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2 alone passes the mask-3 check, so the call from the constructor makes the first
            // pass write every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change notification is handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        // Only the id ContactsConstants.thirdIndent is accepted; any other id returns false and
        // leaves the model unchanged.
        if (ContactsConstants.thirdIndent == variableId) {
            setViewModel( (DoorBellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DoorBellViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks the model as replaced; the pass it schedules re-reads all of the
            // model's values.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    private DoorBellCallClickListenerImpl actionButtononcallClick;
    private DoorBellVideoClickListenerImpl mboundView3onClickVideoC;
}
