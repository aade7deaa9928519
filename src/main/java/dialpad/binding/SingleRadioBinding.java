/*
 * Wraps a ScrollView layout and its one required RadioGroup, failing with a NullPointerException
 * that names the group's resource when the group is absent.
 */
package dialpad.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import dialpad.ViewIds;
import views.ViewFinder;

public final class SingleRadioBinding {
    private final ScrollView root;
    public final RadioGroup radioGroup;

    private SingleRadioBinding(ScrollView root, RadioGroup radioGroup) {
        this.root = root;
        this.radioGroup = radioGroup;
    }


    /**
     * The passed view is cast to ScrollView, so any other root type fails with ClassCastException.
     */
    public static SingleRadioBinding bind(View view) {
            int id = ViewIds.singleRadioGroup;
            RadioGroup radioGroup = (RadioGroup) ViewFinder.findRequiredView(view, id);
            if (radioGroup == null) {
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        return new SingleRadioBinding((ScrollView) view, radioGroup);
        }

}
