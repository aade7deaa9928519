/*
 * Binds a contact view model to the expanded contact panel: name, rows for e-mail, phone and
 * router numbers, an edit icon, a blocked icon, a router image, a show-contact button and the
 * avatar. Only the avatar's image LiveData is observed, in slot 0; every other value is read from
 * the model when it is set or the binding is invalidated. executeBindings takes the dirty bits
 * once, turns the model's boolean flags into VISIBLE or GONE and writes each to the matching icon,
 * text and container views together. The avatar branch runs on any bit, so an image change reloads
 * only the avatar.
 */
package app.contacts.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import images.ImageResource;

import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.search.BindingAdapters;
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel;
import app.ui.util.VisibilityUtil;

public class ExpandedContactBinding extends ExpandedContentBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts bindingIds;
    private static final SparseIntArray viewIds;

    static {
        // No included layouts; the guideline has no binding tag, so mapBindings finds it by its
        // view id and stores it in slot 15.
        bindingIds = null;
        viewIds = new SparseIntArray();
        viewIds.put(ContactViewIds.dividerGuideline, 15);
    }

    /**
     * Bits: 0x1 from an image LiveData change, 0x2 from setModel, 0x4 from invalidateAll; 0x8 to
     * 0x400 are set only on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1L;

    private final ImageView blockedIcon;

    /**
     * Created on first use with a non-null model and reused across models.
     */
    private ShowContactClickListener mShowContactClickListener;

    public ExpandedContactBinding(final DataBindingComponent bindingComponent, final View view) {
        // Sixteen slots, 0 to 15, matching the indices the private constructor reads.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, bindingIds, viewIds));
    }

    private ExpandedContactBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // localFieldCount 1: slot 0 is the avatar's image LiveData.
        super(bindingComponent, view, 1
        , (TextView) bindings[3]
        , (ImageView) bindings[6]
        , (TextView) bindings[13]
        , (ImageView) bindings[12]
        , (LinearLayout) bindings[14]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (TextView) bindings[9]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[11]
        , (TextView) bindings[5]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[7]
        , (ImageView) bindings[10]
        , (Guideline) bindings[15]
        );
        this.nameView.setTag(null);
        this.editIcon.setTag(null);
        this.emailView.setTag(null);
        this.emailIcon.setTag(null);
        this.emailContainer.setTag(null);
        // The container gets a fixed tag string instead of null, unlike the other views here.
        this.expandedContainer.setTag("visibleWhenExpanded");
        this.avatarImage.setTag(null);
        this.phoneView.setTag(null);
        this.phoneIcon.setTag(null);
        this.phoneContainer.setTag(null);
        this.routerView.setTag(null);
        this.routerImage.setTag(null);
        this.routerContainer.setTag(null);
        this.showContactButton.setTag(null);
        this.blockedIcon = (ImageView) bindings[2];
        this.blockedIcon.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks, 0x6 and 0x7, so the next pass rebinds every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only firstIndent counts; it sets 0x1, which is in 0x7 but not 0x6, so only the avatar
     * reloads.
     */
    private boolean onImageResourceChanged(androidx.lifecycle.LiveData<ImageResource> LiveData, int fieldId) {
        if (fieldId == ContactsConstants.firstIndent) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onImageResourceChanged((androidx.lifecycle.LiveData<ImageResource>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            boolean variableSet = true;
            // Any other variable id is rejected with false.
            if (ContactsConstants.thirdIndent == variableId) {
                setModel((ContactViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

    @Override
    public void setModel(final ContactViewModel model) {
        this.model = model;
        synchronized(this) {
            // 0x2 is in both masks, so a new model refreshes all views and re-registers the avatar
            // LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps bits set during the pass for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelHasRouterNumbers = false;
        boolean modelHasEmailAddresses = false;
        String modelTitle = null;
        androidx.lifecycle.LiveData<ImageResource> modelImageResource = null;
        ShowContactClickListener modelOnShowContactClickAndroidxLifecycleLiveDataContactViewModel = null;
        ImageResource modelImageResourceValue = null;
        boolean modelHasPhoneNumbers = false;
        ImageResource modelRouterImageImageResource = null;
        boolean modelIsContactEditable = false;
        int modelHasRouterNumbersVisibility = 0;
        int modelHasEmailAddressesVisibility = 0;
        int modelHasPhoneNumbersVisibility = 0;
        int modelIsContactEditableVisibility = 0;
        SpannableStringBuilder modelEmphasizedDisplayName = null;
        boolean modelIsAllRouterNumbersBlocked = false;

        ContactViewModel model = this.model;
        if ((dirtyFlags & 0x7L) != 0) {

            // Model-derived values are read only for 0x2 or 0x4. With a null model every boolean
            // stays false, title and name stay null and the listener stays null; the false flags
            // then become GONE, so all three rows, the show-contact button and the edit icon are
            // hidden, while true flags become VISIBLE.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (model != null) {
                        modelIsAllRouterNumbersBlocked = model.isAllRouterNumbersBlocked();
                        // read model.routerImage
                        modelRouterImageImageResource = model.getRouterImage();
                        modelEmphasizedDisplayName = model.getEmphasizedDisplayName();

                        if (mShowContactClickListener == null) {
                            mShowContactClickListener = new ShowContactClickListener();
                        }
                        // The enclosing null check means bind gets a non-null model here and
                        // returns the shared listener rebound to it.
                        modelOnShowContactClickAndroidxLifecycleLiveDataContactViewModel = mShowContactClickListener.bind(model);

                        modelHasRouterNumbers = model.getHasRouterNumbers();
                        modelHasEmailAddresses = model.getHasEmailAddresses();
                        modelTitle = model.getTitle();
                        modelHasPhoneNumbers = model.getHasPhoneNumbers();
                        modelIsContactEditable = model.isContactEditable();
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    if(modelHasRouterNumbers) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(modelHasEmailAddresses) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(modelHasPhoneNumbers) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(modelIsContactEditable) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read modelHasRouterNumbers ? View.VISIBLE : View.GONE
                    modelHasRouterNumbersVisibility = (modelHasRouterNumbers) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read modelHasEmailAddresses ? View.VISIBLE : View.GONE
                    modelHasEmailAddressesVisibility = (modelHasEmailAddresses) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read modelHasPhoneNumbers ? View.VISIBLE : View.GONE
                    modelHasPhoneNumbersVisibility = (modelHasPhoneNumbers) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read modelIsContactEditable ? View.VISIBLE : View.GONE
                    modelIsContactEditableVisibility = (modelIsContactEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }

                // The image LiveData is fetched and re-registered whenever any of the three bits
                // is set, including an image change alone, so slot 0 follows the current model's
                // LiveData.
                if (model != null) {
                    // read model.imageResource
                    modelImageResource = model.getImageResource();
                }
            // A null LiveData unregisters slot 0.
            updateLiveDataRegistration(0, modelImageResource);


                if (modelImageResource != null) {
                    // read model.imageResource.getValue()
                    modelImageResourceValue = modelImageResource.getValue();
                }
        }
        // Example: setModel sets 0x2; 0x2 & 0x6 passes, so name, visibilities, listener and router
        // image are written, and 0x2 & 0x7 also reloads the avatar. An image change sets 0x1,
        // which fails 0x6 and passes only 0x7.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.setEmphasizedText(this.nameView, modelTitle, modelEmphasizedDisplayName);
            this.editIcon.setVisibility(modelIsContactEditableVisibility);
            // Icon, text and container of one row share one visibility value, so a row is shown or
            // hidden as a whole.
            this.emailView.setVisibility(modelHasEmailAddressesVisibility);
            this.emailIcon.setVisibility(modelHasEmailAddressesVisibility);
            this.emailContainer.setVisibility(modelHasEmailAddressesVisibility);
            this.phoneView.setVisibility(modelHasPhoneNumbersVisibility);
            this.phoneIcon.setVisibility(modelHasPhoneNumbersVisibility);
            this.phoneContainer.setVisibility(modelHasPhoneNumbersVisibility);
            this.routerView.setVisibility(modelHasRouterNumbersVisibility);
            this.routerImage.setVisibility(modelHasRouterNumbersVisibility);
            // The router image is a plain model value, not observed, so it reloads only with 0x2
            // or 0x4; its loader gets false where the avatar's gets true.
            ImageViewExtensionsKt.loadImageResource(this.routerImage, modelRouterImageImageResource, false);
            this.routerContainer.setVisibility(modelHasRouterNumbersVisibility);
            this.showContactButton.setOnClickListener(modelOnShowContactClickAndroidxLifecycleLiveDataContactViewModel);
            // The show-contact button follows the phone-number flag rather than a flag of its own.
            this.showContactButton.setVisibility(modelHasPhoneNumbersVisibility);
            // The blocked icon goes through VisibilityUtil.toVisibility instead of the inline
            // VISIBLE or GONE mapping used above.
            this.blockedIcon.setVisibility(VisibilityUtil.toVisibility(modelIsAllRouterNumbersBlocked));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ImageViewExtensionsKt.loadImageResource(this.avatarImage, modelImageResourceValue, true);
        }
    }
    // Listener Stub Implementations

    public static class ShowContactClickListener implements android.view.View.OnClickListener{
        private ContactViewModel value;
        /**
         * Returns this same instance for a non-null model and null otherwise, so a null model
         * leaves the button with no listener.
         */
        public ShowContactClickListener bind(ContactViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the bound model's onShowContactClick.
            this.value.onShowContactClick(arg0); 
        }
    }
}
